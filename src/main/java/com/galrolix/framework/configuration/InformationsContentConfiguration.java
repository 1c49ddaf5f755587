/*
 * Holds three settings for each user information field (nickname, first and last name, name,
 * second name, two phones, email, birthday, city, gender, zone and description): whether a form
 * shows it, whether it must be filled in, and the title that labels it. It also holds a chat
 * visibility flag and a location type. Values can be set with one setX(shown, required, title)
 * call per field, with bulk setters that take twelve values in a fixed positional order, or with
 * setAllFieldsShownRequired, which derives the required flags from the shown flags. The second
 * phone field and the chat flag sit outside every bulk method and change only through their own
 * setters.
 */
package com.galrolix.framework.configuration;

/**
 * Stores which user information fields are shown and required, and their titles
 */
public class InformationsContentConfiguration {

    public final static String TYPE_MY = "myinformations";
    public final static String TYPE_SUBSCRIPTION = "subscription";

    /**
     * The phone2 flags are never assigned by the constructor or by any bulk setter, so they start
     * at the Java default of false.
     */
    private boolean nicknameRequired, firstnameRequired, lastnameRequired, nameRequired, phoneRequired, phone2Required, emailRequired, name2Required, birthdayRequired;
    /**
     * chatShown has no matching required flag or title; the constructor sets it to false
     * explicitly.
     */
    private boolean nicknameShown, firstnameShown, lastnameShown, nameShown, phoneShown, phone2Shown, emailShown, name2Shown, chatShown, birthdayShown;
    private boolean genderRequired, genderShown;
    private boolean cityRequired, cityShown;

    private boolean zoneRequired,zoneShown;

    private boolean descriptionRequired, descriptionShown;

    /**
     * Neither setFieldsTitle overload covers phone2Title, so it stays null until setPhone2 or
     * setPhone2Title is called, while the twelve other titles start as empty strings.
     */
    private String nicknameTitle, firstnameTitle, lastnameTitle, nameTitle, phoneTitle, phone2Title, emailTitle, name2Title, birthdayTitle, cityTitle, genderTitle, zoneTitle, descriptionTitle;

    /**
     * The class only stores the chosen value and never branches on it; CITY is the default set by
     * the constructor.
     */
    public enum LocationType {CITY, ADDRESS, COUNTRY};
    private LocationType locationType;

    /**
     * Each bulk call below must keep its twelve arguments in that setter's parameter order. Every
     * value here is false or empty, so the order has no effect yet, but changing one position
     * would change a different field than intended.
     */
    public InformationsContentConfiguration() {
        locationType = LocationType.CITY;
        chatShown = false;
        setFieldsRequired(false, false, false, false, false, false, false, false, false, false, false, false);
        setFieldsShown(false, false, false, false, false, false, false, false, false, false, false, false);
        setFieldsTitle("", "", "", "", "", "", "", "", "", "", "","");
    }

    /**
     * Each per-field setter writes all three settings at once, so a caller that only wants a new
     * title must pass the current flags back in, for example setNickname(isNicknameShown(),
     * isNicknameRequired(), "Alias").
     */
    public void setNickname(boolean shown, boolean required, String title){
        this.nicknameShown = shown;
        this.nicknameRequired = required;
        this.nicknameTitle = title;
    }

    public void setFirstname(boolean shown, boolean required, String title){
        this.firstnameShown = shown;
        this.firstnameRequired = required;
        this.firstnameTitle = title;
    }
    public void setLastname(boolean shown, boolean required, String title){
        this.lastnameShown = shown;
        this.lastnameRequired = required;
        this.lastnameTitle = title;
    }
    public void setPhone(boolean shown, boolean required, String title){
        this.phoneShown = shown;
        this.phoneRequired = required;
        this.phoneTitle = title;
    }
    public void setPhone2(boolean shown, boolean required, String title){
        this.phone2Shown = shown;
        this.phone2Required = required;
        this.phone2Title = title;
    }
    public void setEmail(boolean shown, boolean required, String title){
        this.emailShown = shown;
        this.emailRequired = required;
        this.emailTitle = title;
    }
    public void setName(boolean shown, boolean required, String title){
        this.nameShown = shown;
        this.nameRequired = required;
        this.nameTitle = title;
    }
    public void setName2(boolean shown, boolean required, String title){
        this.name2Shown = shown;
        this.name2Required = required;
        this.name2Title = title;
    }
    public void setBirthday(boolean shown, boolean required, String title){
        this.birthdayShown = shown;
        this.birthdayRequired = required;
        this.birthdayTitle = title;
    }
    public void setCity(boolean shown, boolean required,String title){
        this.cityShown = shown;
        this.cityRequired = required;
        this.cityTitle = title;
    }
    public void setGender(boolean shown, boolean required, String title){
        this.genderShown = shown;
        this.genderRequired = required;
        this.genderTitle = title;
    }

    /**
     * Assigns required before shown, unlike the setters above; the three writes are independent,
     * so the order has no effect.
     */
    public void setZone(boolean shown,boolean required, String title){
        this.zoneRequired = required;
        this.zoneShown = shown;
        this.zoneTitle = title;
    }

    public void setDescription(boolean shown, boolean required, String title){
        this.descriptionRequired = required;
        this.descriptionShown = shown;
        this.descriptionTitle = title;
    }

    /**
     * The positional order is nickname, firstname, lastname, phone, email, name, name2, birthday,
     * city, gender, zone, description. This is not the field declaration order: name comes after
     * email here. phone2 is absent, so its required flag keeps its current value.
     */
    public void setFieldsRequired(boolean nickname, boolean firstname, boolean lastname, boolean phone, boolean email, boolean name, boolean name2, boolean birthday, boolean city, boolean gender,boolean zone,boolean description) {
        nicknameRequired = nickname;
        firstnameRequired = firstname;
        lastnameRequired = lastname;
        phoneRequired = phone;
        emailRequired = email;
        nameRequired = name;
        name2Required = name2;
        birthdayRequired = birthday;
        cityRequired = city;
        genderRequired = gender;
        zoneRequired = zone;
        descriptionRequired = description;
    }

    /**
     * Reflects whichever of setNickname, setNicknameRequired, setFieldsRequired or
     * setAllFieldsShownRequired ran last.
     */
    public boolean isNicknameRequired() {
        return nicknameRequired;
    }

    public void setNicknameRequired(boolean nicknameRequired) {
        this.nicknameRequired = nicknameRequired;
    }

    public boolean isFirstnameRequired() {
        return firstnameRequired;
    }

    public void setFirstnameRequired(boolean firstnameRequired) {
        this.firstnameRequired = firstnameRequired;
    }

    public boolean isLastnameRequired() {
        return lastnameRequired;
    }

    public void setLastnameRequired(boolean lastnameRequired) {
        this.lastnameRequired = lastnameRequired;
    }

    public boolean isNameRequired() {
        return nameRequired;
    }

    public void setNameRequired(boolean nameRequired) {
        this.nameRequired = nameRequired;
    }

    public boolean isPhoneRequired() {
        return phoneRequired;
    }

    public void setPhoneRequired(boolean phoneRequired) {
        this.phoneRequired = phoneRequired;
    }

    public boolean isPhone2Required() {
        return phone2Required;
    }

    public void setPhone2Required(boolean phone2Required) {
        this.phone2Required = phone2Required;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public boolean isName2Required() {
        return name2Required;
    }

    public void setName2Required(boolean name2Required) {
        this.name2Required = name2Required;
    }

    public boolean isBirthdayRequired() {
        return birthdayRequired;
    }

    public void setBirthdayRequired(boolean birthdayRequired) {
        this.birthdayRequired = birthdayRequired;
    }

    public boolean isCityRequired() {
        return cityRequired;
    }

    public void setCityRequired(boolean cityRequired) {
        this.cityRequired = cityRequired;
    }

    /**
     * Takes the same twelve positions as setFieldsRequired. Most values go through the
     * single-field setters, while description is written to the field directly, with the same
     * effect.
     */
    public void setFieldsShown(boolean nickname, boolean firstname, boolean lastname, boolean phone, boolean email, boolean name, boolean name2, boolean birthday, boolean city, boolean gender,boolean zone,boolean description) {
        setNicknameShown(nickname);
        setFirstnameShown(firstname);
        setLastnameShown(lastname);
        setPhoneShown(phone);
        setEmailShown(email);
        setNameShown(name);
        setName2Shown(name2);
        setBirthdayShown(birthday);
        setCityShown(city);
        setGenderShown(gender);
        setZoneShown(zone);
        descriptionShown = description;
    }

    public boolean isNicknameShown() {
        return nicknameShown;
    }

    public void setNicknameShown(boolean nicknameShown) {
        this.nicknameShown = nicknameShown;
    }

    public boolean isFirstnameShown() {
        return firstnameShown;
    }

    public void setFirstnameShown(boolean firstnameShown) {
        this.firstnameShown = firstnameShown;
    }

    public boolean isLastnameShown() {
        return lastnameShown;
    }

    public void setLastnameShown(boolean lastnameShown) {
        this.lastnameShown = lastnameShown;
    }

    public boolean isNameShown() {
        return nameShown;
    }

    public void setNameShown(boolean nameShown) {
        this.nameShown = nameShown;
    }

    public boolean isPhoneShown() {
        return phoneShown;
    }

    public void setPhoneShown(boolean phoneShown) {
        this.phoneShown = phoneShown;
    }

    public boolean isPhone2Shown() {
        return phone2Shown;
    }

    public void setPhone2Shown(boolean phone2Shown) {
        this.phone2Shown = phone2Shown;
    }

    public boolean isEmailShown() {
        return emailShown;
    }

    public void setEmailShown(boolean emailShown) {
        this.emailShown = emailShown;
    }

    public boolean isName2Shown() {
        return name2Shown;
    }

    public void setName2Shown(boolean name2Shown) {
        this.name2Shown = name2Shown;
    }

    /**
     * Returns false unless setChatShown(true) has been called, because the constructor clears the
     * flag and no bulk method touches it.
     */
    public boolean isChatShown() {
        return chatShown;
    }

    public void setChatShown(boolean chatShown) {
        this.chatShown = chatShown;
    }

    public boolean isBirthdayShown() {
        return birthdayShown;
    }

    public void setBirthdayShown(boolean birthdayShown) {
        this.birthdayShown = birthdayShown;
    }

    public boolean isCityShown() {
        return cityShown;
    }

    public void setCityShown(boolean cityShown) {
        this.cityShown = cityShown;
    }


    /**
     * setFieldsShown writes descriptionShown directly rather than through the setter below, so
     * logic added to that setter would not run during bulk updates.
     */
    public boolean isDescriptionShown() {
        return descriptionShown;
    }

    public void setDescriptionShown(boolean descriptionShown) {
        this.descriptionShown = descriptionShown;
    }

    /**
     * Makes the required flags equal the shown flags for the twelve bulk fields, overwriting any
     * earlier required values, so call it only after the shown flags are final. For example, with
     * nickname shown and email hidden, nicknameRequired becomes true and emailRequired false, even
     * if setEmailRequired(true) was called before. phone2Required is left untouched.
     */
    public void setAllFieldsShownRequired(){
        nicknameRequired = nicknameShown; firstnameRequired = firstnameShown; lastnameRequired = lastnameShown;
        phoneRequired = phoneShown; emailRequired = emailShown; nameRequired = nameShown;
        name2Required = name2Shown; birthdayRequired = birthdayShown;cityRequired = cityShown; setGenderRequired(genderShown);
        zoneRequired = zoneShown;
        descriptionRequired = descriptionShown;
    }

    /**
     * Uses the same argument order as setFieldsRequired and setFieldsShown; phone2Title is not
     * set.
     */
    public void setFieldsTitle(String nickname, String firstname, String lastname, String phone, String email, String name, String name2, String birthday, String city, String gender,String zone,String description) {
        setNicknameTitle(nickname);
        setFirstnameTitle(firstname);
        setLastnameTitle(lastname);
        setPhoneTitle(phone);
        setEmailTitle(email);
        setNameTitle(name);
        setName2Title(name2);
        setBirthdayTitle(birthday);
        setCityTitle(city);
        setGenderTitle(gender);
        zoneTitle = zone;
        descriptionTitle = description;
    }

    /**
     * Copies only the twelve titles from the given configuration, not its flags, its location type
     * or its phone2Title. A null argument throws NullPointerException at the first getter call,
     * and passing this leaves every title unchanged.
     */
    public void setFieldsTitle(InformationsContentConfiguration informationContentConfiguration){
        setNicknameTitle(informationContentConfiguration.getNicknameTitle());
        setFirstnameTitle(informationContentConfiguration.getFirstnameTitle());
        setLastnameTitle(informationContentConfiguration.getLastnameTitle());
        setPhoneTitle(informationContentConfiguration.getPhoneTitle());
        setEmailTitle(informationContentConfiguration.getEmailTitle());
        setNameTitle(informationContentConfiguration.getNameTitle());
        setName2Title(informationContentConfiguration.getName2Title());
        setBirthdayTitle(informationContentConfiguration.getBirthdayTitle());
        setCityTitle(informationContentConfiguration.getCityTitle());
        setGenderTitle(informationContentConfiguration.getGenderTitle());
        this.zoneTitle = informationContentConfiguration.getZoneTitle();
        this.descriptionTitle = informationContentConfiguration.getDescriptionTitle();
    }

    public String getNicknameTitle() {
        return nicknameTitle;
    }

    public void setNicknameTitle(String nicknameTitle) {
        this.nicknameTitle = nicknameTitle;
    }

    public String getFirstnameTitle() {
        return firstnameTitle;
    }

    public void setFirstnameTitle(String firstnameTitle) {
        this.firstnameTitle = firstnameTitle;
    }

    public String getLastnameTitle() {
        return lastnameTitle;
    }

    public void setLastnameTitle(String lastnameTitle) {
        this.lastnameTitle = lastnameTitle;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getPhoneTitle() {
        return phoneTitle;
    }

    public void setPhoneTitle(String phoneTitle) {
        this.phoneTitle = phoneTitle;
    }

    public String getPhone2Title() {
        return phone2Title;
    }

    public void setPhone2Title(String phone2Title) {
        this.phone2Title = phone2Title;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getName2Title() {
        return name2Title;
    }

    public void setName2Title(String name2Title) {
        this.name2Title = name2Title;
    }

    public String getBirthdayTitle() {
        return birthdayTitle;
    }

    public void setBirthdayTitle(String birthdayTitle) {
        this.birthdayTitle = birthdayTitle;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }
    public String getGenderTitle() {
        return genderTitle;
    }

    /**
     * Both setFieldsTitle overloads write zoneTitle directly instead of calling setZoneTitle.
     */
    public String getZoneTitle() {
        return zoneTitle;
    }

    public void setZoneTitle(String zoneTitle) {
        this.zoneTitle = zoneTitle;
    }

    public String getDescriptionTitle() {
        return descriptionTitle;
    }

    public void setDescriptionTitle(String descriptionTitle) {
        this.descriptionTitle = descriptionTitle;
    }

    /**
     * Both setFieldsTitle overloads set the gender title through this method.
     */
    public void setGenderTitle(String genderTitle) {
        this.genderTitle = genderTitle;
    }

    public boolean isGenderShown() {
        return genderShown;
    }

    public boolean isZoneShown(){
        return zoneShown;
    }

    /**
     * setFieldsShown sets the zone position through this method.
     */
    public void setZoneShown(boolean zoneShown){this.zoneShown = zoneShown;}

    public void setGenderShown(boolean genderShown) {
        this.genderShown = genderShown;
    }

    public boolean isGenderRequired() {
        return genderRequired;
    }

    public boolean isZoneRequired() {
        return zoneRequired;
    }

    public void setZoneRequired(boolean zoneRequired) {
        this.zoneRequired = zoneRequired;
    }

    public boolean isDescriptionRequired() {
        return descriptionRequired;
    }

    public void setDescriptionRequired(boolean descriptionRequired) {
        this.descriptionRequired = descriptionRequired;
    }

    /**
     * setAllFieldsShownRequired sets gender through this setter, so any logic added here also runs
     * there.
     */
    public void setGenderRequired(boolean genderRequired) {
        this.genderRequired = genderRequired;
    }

    /**
     * Not null after construction, since the constructor sets CITY, unless setLocationType is
     * later given null.
     */
    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }
}
