/*
 * Describes an app release as plain strings: a version number and description, the file and its
 * name, an apk name and code, plus a flag telling the client whether to update. It repeats the six
 * fields of VersionInfo and adds only that flag; nothing here converts between the two.
 */
package com.rd.motherbaby.vo;

/**
 * @desc app版本信息
 */
public class Version {

    private String versionFileName;
    private String versionNum;
    private String versionDesc;
    private String versionFile;
    /**
     * Kept as a string rather than a boolean, so callers decide on an update by comparing text; it
     * is null until set.
     */
    private String isNeedUpdate;
    private String apkName;
    private String apkCode;

    public String getIsNeedUpdate() {
        return isNeedUpdate;
    }

    public void setIsNeedUpdate(String isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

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
