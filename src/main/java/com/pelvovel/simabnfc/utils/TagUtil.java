package com.pelvovel.simabnfc.utils;

/**
 * An NFC pole tag. The first sixteen constructor arguments are the same in every constructor and
 * follow the tags table of the workshop database. DbSupervisor reads other columns into some of
 * these slots (13-14: firstImageUrl and secondImageUrl) and passes "" in slots 5, 8-11 and 17,
 * which it names as workshop, category and other names and dates.
 */
public class TagUtil {
    String id;
    String code;
    String serial;
    String description;
    String planNumber;
    String createDateTime;
    String acceptDateTime;
    String exitDateTime;
    String lat;
    String lng;
    String buyDate;
    String categoryId;
    String imgFirst;
    String imgSecond;
    String dateSecond;
    int status;
    String shomarePaye;
    int isAccept;
    String pathFirstImg;
    String pathSecondImg;
    int need_img1_sync;
    int need_img2_sync;
    boolean amalAvariBaDigeBokhar;
    String workshopId;

    public TagUtil() {
    }

    public TagUtil(String id, String code, String serial, String description, String planNumber,
                   String createDateTime, String acceptDateTime, String exitDateTime,
                   String lat, String lng, String buyDate, String categoryId,
                   String imgFirst, String imgSecond, String dateSecond,
                   int status, String shomarePaye) {
        this.id = id;
        this.code = code;
        this.serial = serial;
        this.description = description;
        this.planNumber = planNumber;
        this.createDateTime = createDateTime;
        this.acceptDateTime = acceptDateTime;
        this.exitDateTime = exitDateTime;
        this.lat = lat;
        this.lng = lng;
        this.buyDate = buyDate;
        this.categoryId = categoryId;
        this.imgFirst = imgFirst;
        this.imgSecond = imgSecond;
        this.dateSecond = dateSecond;
        this.status = status;
        this.shomarePaye = shomarePaye;
    }

    public TagUtil(String id, String code, String serial, String description, String planNumber,
                   String createDateTime, String acceptDateTime, String exitDateTime,
                   String lat, String lng, String buyDate, String categoryId,
                   String imgFirst, String imgSecond, String dateSecond,
                   int status, int isAccept) {
        this(id, code, serial, description, planNumber, createDateTime, acceptDateTime,
                exitDateTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond, dateSecond,
                status, (String) null);
        this.isAccept = isAccept;
    }

    public TagUtil(String id, String code, String serial, String description, String planNumber,
                   String createDateTime, String acceptDateTime, String exitDateTime,
                   String lat, String lng, String buyDate, String categoryId,
                   String imgFirst, String imgSecond, String dateSecond,
                   int status, int isAccept, boolean amalAvariBaDigeBokhar) {
        this(id, code, serial, description, planNumber, createDateTime, acceptDateTime,
                exitDateTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond, dateSecond,
                status, isAccept);
        this.amalAvariBaDigeBokhar = amalAvariBaDigeBokhar;
    }

    public TagUtil(String id, String code, String serial, String description, String planNumber,
                   String createDateTime, String acceptDateTime, String exitDateTime,
                   String lat, String lng, String buyDate, String categoryId,
                   String imgFirst, String imgSecond, String dateSecond,
                   int status, String shomarePaye, String pathFirstImg, String pathSecondImg,
                   boolean amalAvariBaDigeBokhar) {
        this(id, code, serial, description, planNumber, createDateTime, acceptDateTime,
                exitDateTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond, dateSecond,
                status, shomarePaye);
        this.pathFirstImg = pathFirstImg;
        this.pathSecondImg = pathSecondImg;
        this.amalAvariBaDigeBokhar = amalAvariBaDigeBokhar;
    }

    public TagUtil(String id, String code, String serial, String description, String planNumber,
                   String createDateTime, String acceptDateTime, String exitDateTime,
                   String lat, String lng, String buyDate, String categoryId,
                   String imgFirst, String imgSecond, String dateSecond,
                   int status, String shomarePaye, String pathFirstImg, String pathSecondImg,
                   int need_img1_sync, int need_img2_sync, boolean amalAvariBaDigeBokhar) {
        this(id, code, serial, description, planNumber, createDateTime, acceptDateTime,
                exitDateTime, lat, lng, buyDate, categoryId, imgFirst, imgSecond, dateSecond,
                status, shomarePaye, pathFirstImg, pathSecondImg, amalAvariBaDigeBokhar);
        this.need_img1_sync = need_img1_sync;
        this.need_img2_sync = need_img2_sync;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getAcceptDateTime() {
        return acceptDateTime;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImgFirst() {
        return imgFirst;
    }

    public void setImgFirst(String imgFirst) {
        this.imgFirst = imgFirst;
    }

    public String getImgSecond() {
        return imgSecond;
    }

    public void setImgSecond(String imgSecond) {
        this.imgSecond = imgSecond;
    }

    public String getDateSecond() {
        return dateSecond;
    }

    public int getStatus() {
        return status;
    }

    public String getShomarePaye() {
        return shomarePaye;
    }

    public void setShomarePaye(String shomarePaye) {
        this.shomarePaye = shomarePaye;
    }

    public String getPathFirstImg() {
        return pathFirstImg;
    }

    public void setPathFirstImg(String pathFirstImg) {
        this.pathFirstImg = pathFirstImg;
    }

    public String getPathSecondImg() {
        return pathSecondImg;
    }

    public void setPathSecondImg(String pathSecondImg) {
        this.pathSecondImg = pathSecondImg;
    }

    public int getNeed_img1_sync() {
        return need_img1_sync;
    }

    public int getNeed_img2_sync() {
        return need_img2_sync;
    }

    public String getWorkshopId() {
        return workshopId;
    }

    public void setWorkshopId(String workshopId) {
        this.workshopId = workshopId;
    }
}
