/*
 * Holds the same six release fields as Version, without the update flag, as plain strings that
 * start null and are stored and returned unchanged. The class is not Serializable and adds no
 * logic, so any copying to or from Version is done field by field.
 */
package com.rd.motherbaby.vo;

public class VersionInfo {
    private String versionFileName;
    private String versionNum;
    private String versionDesc;
    private String versionFile;
    /**
     * The apk name and code sit beside the version number as separate text; nothing links or
     * validates them against each other.
     */
    private String apkName;
    private String apkCode;

    public String getVersionFileName() {
        return versionFileName;
    }

    public void setVersionFileName(String versionFileName) {
        this.versionFileName = versionFileName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionFile() {
        return versionFile;
    }

    public void setVersionFile(String versionFile) {
        this.versionFile = versionFile;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkCode() {
        return apkCode;
    }

    public void setApkCode(String apkCode) {
        this.apkCode = apkCode;
    }
}
