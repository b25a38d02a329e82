/*
 * Plain holder of strings for one list row. A screen fills the setters it needs from a server JSON
 * object, and an adapter reads the getters back. Fields that are never set stay null. getNceiKey
 * returns a fixed literal that has nothing to do with the row's fields.
 */
package confere.ncemeeti.nginyo.urcity.model;

/**
 * One row of any list the server sends: an app, a team member, a notification or a payment
 * request.
 */
public class Model {

    /**
     * Each field holds the raw text of one JSON value. Nothing is parsed or checked, so amount and
     * date stay strings exactly as sent.
     */
    private String name;
    private String packageName;
    private String appLink;
    private String logo;
    private String teamName;
    private String teamContact;
    private String notification;
    private String dateAndTime;
    /**
     * HistoryFragment fills mobileNo, date, name, amount and status from the history entries'
     * "mobile_no", "date", "name", "amount" and "status" keys.
     */
    private String mobileNo;
    private String date;
    private String amount;
    private String status;

    /**
     * A part of the registration signature.
     */
    public String getNceiKey() {
        // Same literal on every call, whatever fields are set.
        return "nk";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamContact(String teamContact) {
        this.teamContact = teamContact;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
