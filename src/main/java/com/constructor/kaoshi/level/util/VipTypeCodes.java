package com.constructor.kaoshi.level.util;

/**
 * The account server's codes for the kinds of VIP membership.
 */
public final class VipTypeCodes {
    private static final String[] NAMES = {"永久会员", "年度会员", "月度会员"};

    private VipTypeCodes() {
    }

    /** "0" for 永久会员, "1" for 年度会员, "2" for 月度会员; null for any other name. */
    public static String toCode(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) return String.valueOf(i);
        }
        return null;
    }

    public static String getDisplayName(String code) {
        for (int i = 0; i < NAMES.length; i++) {
            if (String.valueOf(i).equals(code)) return NAMES[i];
        }
        return "普通用户";
    }
}
