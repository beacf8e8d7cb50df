/*
 * Declares an empty entity class with no fields, constructors or methods of its own.
 */
package com.constructor.kaoshi.level.entity;

public class TmModel {
}
