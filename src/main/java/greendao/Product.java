/*
 * Mutable holder for one product record, with a getter and setter pair for each field. Every field
 * uses a boxed type, so any value may be null. The no-argument constructor leaves everything null,
 * the id constructor sets only the key, and the full constructor sets every field except
 * strRemark.
 */
package greendao;

public class Product {
    
    /**
     * A null id means no key has been set yet. Unboxing a null field, such as this one or any
     * numeric field below, throws NullPointerException.
     */
    private Long id;
    private Integer nid;
    private String strGuid;
    private String strProductGuid;
    private String strName;
    private String strPhotoUrl;
    private Integer intCount;
    
    private String strDepName;
    /**
     * The name fNum gives accessors getFNum and setFNum, because the letter after get or set is
     * capitalised. nNum, nMinOrder and nMaxOrder follow the same rule.
     */
    private Float fNum;
    private Integer nNum;
    private String strTypeName;
    private String strTypeCode;
    private String strGuid1;
    /**
     * Money_1, PromotionCode and PurchaseNum keep their names as they stand. Their accessors are
     * just get or set plus the name, so getMoney_1 and getPromotionCode.
     */
    private Float Money_1;
    private String strPPName;
    private String strPPCode;
    private String strDepCode;
    private String strGG;

    private String strTel;


    /**
     * These two values are stored as given. Nothing here checks that nMinOrder is at most
     * nMaxOrder, or that either is non-negative.
     */
    private Integer nMinOrder;
    private Integer nMaxOrder;

    private String strPhotoList;
    private String PromotionCode;
    /**
     * PurchaseNum is kept as text, unlike the Integer counts above, so it holds whatever string is
     * assigned.
     */
    private String PurchaseNum;
    /**
     * strRemark has no constructor parameter, so only setStrRemark assigns it. After the full
     * constructor it is still null.
     */
    private String strRemark;

    public String getStrRemark() {
        return strRemark;
    }

    public void setStrRemark(String strRemark) {
        this.strRemark = strRemark;
    }

    /**
     * Leaves all fields, id included, as null.
     */
    public Product() {
    }

    public Product(Long id) {
        this.id = id;
    }

    /**
     * Many neighbouring parameters are Strings, so two swapped arguments still compile. For
     * example, passing the code where strPPName goes and the name where strPPCode goes silently
     * swaps the two fields.
     */
    public Product(Long id, Integer nid, String strGuid, String strProductGuid, String strName, String strPhotoUrl,
            Integer intCount, String strDepName, Float fNum, Integer nNum, String strTypeName, String strTypeCode, String strGuid1, Float Money_1,
            String strPPName,String strPPCode, String strDepCode, String strGG, String strTel, Integer nMinOrder, Integer nMaxOrder,String strPhotoList,
            String PromotionCode, String PurchaseNum)
    {
        this.id = id;
        this.nid = nid;
        this.strGuid = strGuid;
        this.strProductGuid = strProductGuid;
        this.strName = strName;
        this.strPhotoUrl = strPhotoUrl;
        this.intCount = intCount;
        
        this.strDepName = strDepName;
        this.fNum = fNum;
        this.nNum = nNum;
        this.strTypeName = strTypeName;
        this.strTypeCode = strTypeCode;
        this.strGuid1 = strGuid1;
        this.Money_1 =Money_1;
        this.strPPName = strPPName;
        this.strPPCode = strPPCode;
        this.strDepCode = strDepCode;
        this.strGG = strGG;
        this.strTel = strTel;

        this.nMinOrder = nMinOrder;
        this.nMaxOrder = nMaxOrder;
        this.strPhotoList = strPhotoList;
        this.PromotionCode = PromotionCode;
        this.PurchaseNum = PurchaseNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getStrGuid() {
        return strGuid;
    }

    public void setStrGuid(String strGuid) {
        this.strGuid = strGuid;
    }

    public String getStrProductGuid() {
        return strProductGuid;
    }

    public void setStrProductGuid(String strProductGuid) {
        this.strProductGuid = strProductGuid;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPhotoUrl() {
        return strPhotoUrl;
    }

    public void setStrPhotoUrl(String strPhotoUrl) {
        this.strPhotoUrl = strPhotoUrl;
    }

    public Integer getIntCount() {
        return intCount;
    }

    public void setIntCount(Integer intCount) {
        this.intCount = intCount;
    }

    public String getStrDepName() {
        return strDepName;
    }

    public void setStrDepName(String strDepName) {
        this.strDepName = strDepName;
    }

    /**
     * Returns the boxed Float, which may be null; reading it into a float without a null check
     * throws.
     */
    public Float getFNum() {
        return fNum;
    }

    public void setFNum(Float fNum) {
        this.fNum = fNum;
    }

    public Integer getNNum() {
        return nNum;
    }

    public void setNNum(Integer nNum) {
        this.nNum = nNum;
    }

    public String getStrTypeName() {
        return strTypeName;
    }

    public void setStrTypeName(String strTypeName) {
        this.strTypeName = strTypeName;
    }

    public String getStrTypeCode() {
        return strTypeCode;
    }

    public void setStrTypeCode(String strTypeCode) {
        this.strTypeCode = strTypeCode;
    }



    public String getStrGuid1() {
        return strGuid1;
    }

    public void setStrGuid1(String strGuid1) {
        this.strGuid1 = strGuid1;
    }

    /**
     * Float holds about seven significant digits, so an amount such as 123456.78 is stored only
     * approximately.
     */
    public Float getMoney_1() {
        return Money_1;
    }

    public void setMoney_1(Float Money_1) {
        this.Money_1 = Money_1;
    }

    public String getStrPPName() {
        return strPPName;
    }

    public void setStrPPName(String strPPName) {
        this.strPPName = strPPName;
    }

    public String getStrPPCode() {
        return strPPCode;
    }

    public void setStrPPCode(String strPPCode) {
        this.strPPCode = strPPCode;
    }

    public String getStrDepCode() {
        return strDepCode;
    }

    public void setStrDepCode(String strDepCode) {
        this.strDepCode = strDepCode;
    }

    public String getStrGG() {
        return strGG;
    }

    public void setStrGG(String strGG) {
        this.strGG = strGG;
    }

    public String getStrTel() {
        return strTel;
    }

    public void setStrTel(String strTel) {
        this.strTel = strTel;
    }

    public Integer getNMinOrder() {
        return nMinOrder;
    }

    public void setNMinOrder(Integer nMinOrder) {
        this.nMinOrder = nMinOrder;
    }


    public Integer getNMaxOrder() {
        return nMaxOrder;
    }

    public void setNMaxOrder(Integer nMaxOrder) {
        this.nMaxOrder = nMaxOrder;
    }
    public String getStrPhotoList() {
        return strPhotoList;
    }

    public void setStrPhotoList(String strPhotoList) {
        this.strPhotoList = strPhotoList;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String PromotionCode) {
        this.PromotionCode = PromotionCode;
    }

    public String getPurchaseNum() {
        return PurchaseNum;
    }

    public void setPurchaseNum(String PurchaseNum) {
        this.PurchaseNum = PurchaseNum;
    }
}
