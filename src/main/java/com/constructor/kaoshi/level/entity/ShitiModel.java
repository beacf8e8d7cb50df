/*
 * Holds a response object: a message, a result code, two flags, a test count, two limit values,
 * two unkeyed extras and a list of DataBean records. Each DataBean carries its own list of
 * OptionsBean entries. Most fields carry an @c annotation with a capitalized key string, but
 * pangleAdNum, zeroPointTimestamp and several DataBean fields have only setters and no annotation.
 * Every method is a plain getter or setter with no checks, so a field that is never set keeps the
 * Java default: 0 for numbers, false for booleans, and null for strings and lists. The nesting
 * runs from ShitiModel.data to DataBean.options, and no nested object holds a reference back to
 * its parent.
 */
package com.constructor.kaoshi.level.entity;

import f.c.b.x.c;

import java.util.List;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor with
 * every field at its default until a setter runs or the fields are filled some other way.
 */
public class ShitiModel  {

    /**
     * message and resultCode are stored exactly as given; nothing in this class compares
     * resultCode against any known set of values.
     */
    @c("Message")
    private String message;
    @c("ResultCode")
    private int resultCode;
    /**
     * The getter for this flag is isIsStartUpGrades, with the prefix doubled, so code that calls
     * isStartUpGrades() or getIsStartUpGrades() will not find it; the same pattern holds for
     * isStartVideoAnalysisUpGrade below.
     */
    @c("IsStartUpGrades")
    private boolean isStartUpGrades;
    /**
     * This testCount is the outer, response-level value; DataBean declares its own testCount under
     * the same TestCount key, and the two are separate fields that never affect each other.
     */
    @c("TestCount")
    private int testCount;
    @c("IsStartVideoAnalysisUpGrade")
    private boolean isStartVideoAnalysisUpGrade;
    /**
     * The limit count and limit time are plain ints with no unit, range or sign enforced here, and
     * an unset value reads as 0, the same as an explicit zero.
     */
    @c("VideoAnalysisUpGradeLimitCount")
    private int videoAnalysisUpGradeLimitCount;
    @c("VideoAnalysisUpGradeLimitTime")
    private int videoAnalysisUpGradeLimitTime;
    private int pangleAdNum;
    /**
     * Declared long rather than int, so values above 2147483647 fit without overflow.
     */
    private long zeroPointTimestamp;

    /**
     * data stays null until set, so callers iterating getData() need a null check; a null list and
     * an empty list are different states here.
     */
    @c("Data")
    private List<DataBean> data;

    /**
     * Returns null if no message was ever set.
     */
    public String getMessage() {
        return message;
    }

    public int getPangleAdNum() {
        return pangleAdNum;
    }

    public long getZeroPointTimestamp() {
        return zeroPointTimestamp;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public void setPangleAdNum(int pangleAdNum) {
        this.pangleAdNum = pangleAdNum;
    }

    public void setZeroPointTimestamp(long zeroPointTimestamp) {
        this.zeroPointTimestamp = zeroPointTimestamp;
    }

    /**
     * Keeps the String as given; null is accepted and simply replaces the previous message.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns false both when the flag was set to false and when it was never set, so the two
     * cases cannot be told apart through this getter.
     */
    public boolean isIsStartUpGrades() {
        return isStartUpGrades;
    }

    public void setIsStartUpGrades(boolean isStartUpGrades) {
        this.isStartUpGrades = isStartUpGrades;
    }

    public boolean isIsStartVideoAnalysisUpGrade() {
        return isStartVideoAnalysisUpGrade;
    }

    public void setIsStartVideoAnalysisUpGrade(boolean isStartVideoAnalysisUpGrade) {
        this.isStartVideoAnalysisUpGrade = isStartVideoAnalysisUpGrade;
    }

    public int getVideoAnalysisUpGradeLimitCount() {
        return videoAnalysisUpGradeLimitCount;
    }

    public void setVideoAnalysisUpGradeLimitCount(int videoAnalysisUpGradeLimitCount) {
        this.videoAnalysisUpGradeLimitCount = videoAnalysisUpGradeLimitCount;
    }

    public int getVideoAnalysisUpGradeLimitTime() {
        return videoAnalysisUpGradeLimitTime;
    }

    public void setVideoAnalysisUpGradeLimitTime(int videoAnalysisUpGradeLimitTime) {
        this.videoAnalysisUpGradeLimitTime = videoAnalysisUpGradeLimitTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this model's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference; passing null clears data, and later getData() calls
     * then return null.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is a static nested class, so it can be created without a ShitiModel and holds no
     * reference to one. Several yes/no-style fields (isAnalysis, isHaveAnalysis, isRepeat,
     * isDifficult, isDifficultTestPoint) are ints rather than booleans, so any int can be stored
     * and callers must compare against specific numbers.
     */
    public static class DataBean {

        @c("ChapterID")
        private String chapterID;
        @c("SectionID")
        private String sectionID;
        /**
         * The field iD carries the key Dataid, not ID, and is reached through getID and setID, so
         * the annotation string, the field name and the accessor names all differ.
         */
        @c("Dataid")
        private String iD;
        @c("ClassHoursId")
        private String classHoursId;
        @c("ExamID")
        private String examID;
        /**
         * num, questionType, sort and materialsSort are ints with no range check; nothing in this
         * class orders records by sort or materialsSort, so any ordering is up to callers.
         */
        @c("Num")
        private int num;
        @c("QuestionType")
        private int questionType;
        @c("Content")
        private String content;
        @c("SubjectID")
        private String subjectID;
        @c("Sort")
        private int sort;
        @c("MaterialsSort")
        private int materialsSort;
        /**
         * createTime and the other time values (markCSUpdateTime, correctUpdateTime, handleTime)
         * are kept as Strings, so no date parsing or format check happens in this class.
         */
        @c("CreateTime")
        private String createTime;
        @c("AnalysisCount")
        private int analysisCount;
        /**
         * This testCount uses the same TestCount key as the outer class but is a separate
         * per-record field.
         */
        @c("TestCount")
        private int testCount;
        /**
         * correctCount, wrongCount and wrongRate are stored independently, and nothing here
         * derives wrongRate from the counts. For example, setting wrongCount from 2 to 3 leaves
         * wrongRate at its old value, so a caller that changes one must update the others to keep
         * them consistent.
         */
        @c("CorrectCount")
        private int correctCount;
        @c("WrongCount")
        private int wrongCount;
        /**
         * wrongRate is a double while difficultTestPointRate further down is an int, so only
         * wrongRate keeps a fractional part.
         */
        @c("WrongRate")
        private double wrongRate;
        @c("IsAnalysis")
        private int isAnalysis;
        @c("IsHaveAnalysis")
        private int isHaveAnalysis;
        @c("Status")
        private int status;
        @c("UserUnique")
        private String userUnique;
        @c("MarkCSCount")
        private int markCSCount;
        @c("MarkCSUpdateTime")
        private String markCSUpdateTime;
        @c("LetvVideoId")
        private String letvVideoId;
        @c("IsRepeat")
        private int isRepeat;
        @c("IsDifficultTestPoint")
        private int isDifficultTestPoint;
        @c("IsDifficult")
        private int isDifficult;
        /**
         * options stays null until set; each OptionsBean in it has its own isRight value, and the
         * answers String below is a separate field that nothing here checks against those values.
         */
        @c("Options")
        private List<OptionsBean> options;
        @c("Answers")
        private String answers;
        @c("TextAnalysis")
        private String textAnalysis;
        @c("DealCSStatus")
        private int dealCSStatus;
        @c("CollectCount")
        private int collectCount;
        @c("CorrectUpdateTime")
        private String correctUpdateTime;
        @c("DealCorrecState")
        private int dealCorrecState;
        @c("HandleTime")
        private String handleTime;
        @c("HandleUsername")
        private String handleUsername;
        /**
         * rightCount is separate from correctCount above; the two are neither linked nor compared
         * in this class.
         */
        @c("RightCount")
        private int rightCount;
        /**
         * videoBeginTime and videoEndTime are independent ints, and no check keeps the begin value
         * at or below the end value.
         */
        @c("VideoBeginTime")
        private int videoBeginTime;
        @c("VideoEndTime")
        private int videoEndTime;
        @c("VideoUnique")
        private String videoUnique;
        private int qyear;
        private int isReal;
        @c("VideoStatus")
        private int videoStatus;
        @c("DifficultTestPointRate")
        private int difficultTestPointRate;
        private String cc_VideoId;
        private String cc_CutVideoId;
        private String oldid;
        private String video;
        private int videoLength;

        public String getOldid() {
            return oldid;
        }

        public String getCc_CutVideoId() {
            return cc_CutVideoId;
        }

        public String getCc_VideoId() {
            return cc_VideoId;
        }

        public void setOldid(String oldid) {
            this.oldid = oldid;
        }

        public void setCc_CutVideoId(String cc_CutVideoId) {
            this.cc_CutVideoId = cc_CutVideoId;
        }

        public void setCc_VideoId(String cc_VideoId) {
            this.cc_VideoId = cc_VideoId;
        }

        public int getDifficultTestPointRate() {
            return difficultTestPointRate;
        }

        public int getVideoStatus() {
            return videoStatus;
        }

        public int getIsReal() {
            return isReal;
        }

        public int getQyear() {
            return qyear;
        }

        public void setQyear(int qyear) {
            this.qyear = qyear;
        }

        public void setIsReal(int isReal) {
            this.isReal = isReal;
        }

        public void setVideoStatus(int videoStatus) {
            this.videoStatus = videoStatus;
        }

        public void setDifficultTestPointRate(int difficultTestPointRate) {
            this.difficultTestPointRate = difficultTestPointRate;
        }

        public int getDealCSStatus() {
            return dealCSStatus;
        }

        public void setDealCSStatus(int dealCSStatus) {
            this.dealCSStatus = dealCSStatus;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public String getCorrectUpdateTime() {
            return correctUpdateTime;
        }

        public void setCorrectUpdateTime(String correctUpdateTime) {
            this.correctUpdateTime = correctUpdateTime;
        }

        public int getDealCorrecState() {
            return dealCorrecState;
        }

        public void setDealCorrecState(int dealCorrecState) {
            this.dealCorrecState = dealCorrecState;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(String handleTime) {
            this.handleTime = handleTime;
        }

        public String getHandleUsername() {
            return handleUsername;
        }

        public void setHandleUsername(String handleUsername) {
            this.handleUsername = handleUsername;
        }

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }

        public int getVideoBeginTime() {
            return videoBeginTime;
        }

        public void setVideoBeginTime(int videoBeginTime) {
            this.videoBeginTime = videoBeginTime;
        }

        public int getVideoEndTime() {
            return videoEndTime;
        }

        public void setVideoEndTime(int videoEndTime) {
            this.videoEndTime = videoEndTime;
        }

        public String getVideoUnique() {
            return videoUnique;
        }

        public void setVideoUnique(String videoUnique) {
            this.videoUnique = videoUnique;
        }

        public String getChapterID() {
            return chapterID;
        }

        public void setChapterID(String chapterID) {
            this.chapterID = chapterID;
        }

        public String getSectionID() {
            return sectionID;
        }

        public void setSectionID(String sectionID) {
            this.sectionID = sectionID;
        }

        /**
         * Returns the value held under the Dataid key, or null if it was never set.
         */
        public String getID() {
            return iD;
        }

        public void setID(String ID) {
            this.iD = ID;
        }

        public String getClassHoursId() {
            return classHoursId;
        }

        public void setClassHoursId(String ClassHoursId) {
            this.classHoursId = ClassHoursId;
        }

        public String getExamID() {
            return examID;
        }

        public void setExamID(String ExamID) {
            this.examID = ExamID;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int Num) {
            this.num = Num;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int QuestionType) {
            this.questionType = QuestionType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String Content) {
            this.content = Content;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String SubjectID) {
            this.subjectID = SubjectID;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int Sort) {
            this.sort = Sort;
        }

        public int getMaterialsSort() {
            return materialsSort;
        }

        public void setMaterialsSort(int MaterialsSort) {
            this.materialsSort = MaterialsSort;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String CreateTime) {
            this.createTime = CreateTime;
        }

        public int getAnalysisCount() {
            return analysisCount;
        }

        public void setAnalysisCount(int AnalysisCount) {
            this.analysisCount = AnalysisCount;
        }

        public int getTestCount() {
            return testCount;
        }

        public void setTestCount(int TestCount) {
            this.testCount = TestCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(int CorrectCount) {
            this.correctCount = CorrectCount;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setWrongCount(int WrongCount) {
            this.wrongCount = WrongCount;
        }

        public double getWrongRate() {
            return wrongRate;
        }

        public void setWrongRate(double WrongRate) {
            this.wrongRate = WrongRate;
        }

        public int getIsAnalysis() {
            return isAnalysis;
        }

        public void setIsAnalysis(int IsAnalysis) {
            this.isAnalysis = IsAnalysis;
        }

        public int getIsHaveAnalysis() {
            return isHaveAnalysis;
        }

        public void setIsHaveAnalysis(int IsHaveAnalysis) {
            this.isHaveAnalysis = IsHaveAnalysis;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int Status) {
            this.status = Status;
        }

        public String getUserUnique() {
            return userUnique;
        }

        public void setUserUnique(String UserUnique) {
            this.userUnique = UserUnique;
        }

        public int getMarkCSCount() {
            return markCSCount;
        }

        public void setMarkCSCount(int MarkCSCount) {
            this.markCSCount = MarkCSCount;
        }

        public String getMarkCSUpdateTime() {
            return markCSUpdateTime;
        }

        public void setMarkCSUpdateTime(String MarkCSUpdateTime) {
            this.markCSUpdateTime = MarkCSUpdateTime;
        }

        public String getLetvVideoId() {
            return letvVideoId;
        }

        public void setLetvVideoId(String LetvVideoId) {
            this.letvVideoId = LetvVideoId;
        }

        public int getIsRepeat() {
            return isRepeat;
        }

        public void setIsRepeat(int IsRepeat) {
            this.isRepeat = IsRepeat;
        }

        public int getIsDifficultTestPoint() {
            return isDifficultTestPoint;
        }

        public void setIsDifficultTestPoint(int IsDifficultTestPoint) {
            this.isDifficultTestPoint = IsDifficultTestPoint;
        }

        public int getIsDifficult() {
            return isDifficult;
        }

        public void setIsDifficult(int IsDifficult) {
            this.isDifficult = IsDifficult;
        }

        /**
         * Returns the stored list, not a copy, so changes made through it show up in this record.
         */
        public List<OptionsBean> getOptions() {
            return options;
        }

        /**
         * Keeps the caller's list by reference; a later change to that list outside this object
         * also changes this record's options.
         */
        public void setOptions(List<OptionsBean> Options) {
            this.options = Options;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String Answers) {
            this.answers = Answers;
        }

        public String getTextAnalysis() {
            return textAnalysis;
        }

        public void setTextAnalysis(String TextAnalysis) {
            this.textAnalysis = TextAnalysis;
        }

        public int getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(int videoLength) {
            this.videoLength = videoLength;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        /**
         * OptionsBean is static and nested inside DataBean, so it holds no reference to the
         * DataBean that lists it; its only tie back is the questionID and examID strings it
         * carries.
         */
        public static class OptionsBean {

            @c("QuestionID")
            private String questionID;
            @c("ExamID")
            private String examID;
            /**
             * As in DataBean, iD is keyed Dataid and is reached through getID and setID.
             */
            @c("Dataid")
            private String iD;
            @c("Name")
            private String name;
            @c("Content")
            private String content;
            /**
             * isRight is an int, not a boolean, so any int value is accepted and callers must
             * compare it with a specific number; selectCount is likewise an unchecked int.
             */
            @c("IsRight")
            private int isRight;
            @c("SelectCount")
            private int selectCount;

            public String getQuestionID() {
                return questionID;
            }

            public void setQuestionID(String QuestionID) {
                this.questionID = QuestionID;
            }

            public String getExamID() {
                return examID;
            }

            public void setExamID(String ExamID) {
                this.examID = ExamID;
            }

            public String getID() {
                return iD;
            }

            public void setID(String ID) {
                this.iD = ID;
            }

            public String getName() {
                return name;
            }

            public void setName(String Name) {
                this.name = Name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String Content) {
                this.content = Content;
            }

            /**
             * Returns 0 when isRight was never set, the same result as an explicit 0.
             */
            public int getIsRight() {
                return isRight;
            }

            public void setIsRight(int IsRight) {
                this.isRight = IsRight;
            }

            public int getSelectCount() {
                return selectCount;
            }

            public void setSelectCount(int SelectCount) {
                this.selectCount = SelectCount;
            }
        }
    }
}
