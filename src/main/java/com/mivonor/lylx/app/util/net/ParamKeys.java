/*
 * String keys for request parameters, each constant holding the exact key text. Values are
 * case-sensitive and most are camelCase, with the exceptions noted below. buildCookieString in
 * CookieUtil uses TOKEN, APP_V, S, OSV and MODEL to build its query string.
 */
package com.mivonor.lylx.app.util.net;

public final class ParamKeys {
    public static final String ACCOUNT_NAME                 = "accountName";
    public static final String ADDRESS                      = "address";
    /**
     * The value is all lowercase, appid, not camelCase like most keys.
     */
    public static final String APP_ID                       = "appid";
    public static final String C                            = "c";
    public static final String CITY                         = "city";
    public static final String CODE                         = "code";
    public static final String CONTENT                      = "content";
    public static final String COUNTRY                      = "country";
    public static final String DATA_ID                      = "dataId";
    public static final String ERROR_MESSAGE                = "errorMessage";
    public static final String GROUP_ID                     = "groupId";
    public static final String HEIGHT                       = "height";
    /**
     * The bare key id; more specific ids such as dataId or shareId are separate constants.
     */
    public static final String ID                           = "id";
    public static final String MANUFACTURER                 = "manufacturer";
    /**
     * Used as a query key in buildCookieString; syncCookies writes a cookie with the same name as
     * a literal, not through this constant.
     */
    public static final String MODEL                        = "model";
    public static final String NAME                         = "name";
    public static final String NETWORK_TYPE                 = "networkType";
    public static final String PHONE                        = "phone";
    public static final String PROVINCE                     = "province";
    /**
     * Paired with the fixed value 1001 in buildCookieString; syncCookies writes the same name as a
     * literal cookie.
     */
    public static final String S                            = "s";
    public static final String SEX                          = "sex";
    public static final String SHARE_ID                     = "shareId";
    public static final String STATUS                       = "status";
    public static final String SUMMARY                      = "summary";
    /**
     * tags, tagId and tagNames are three separate keys.
     */
    public static final String TAGS                         = "tags";
    public static final String TEXT                         = "text";
    /**
     * The first parameter after the ? in buildCookieString, carrying the session token.
     */
    public static final String TOKEN                        = "token";
    public static final String TYPE                         = "type";
    public static final String KEYWORD                      = "keyword";
    public static final String URL                          = "url";
    public static final String USER_ID                      = "userId";
    public static final String INCOME                       = "income";
    /**
     * V, VERSION, API_V, APP_V and APP_V_NAME are five separate keys with different values, not
     * aliases.
     */
    public static final String V                            = "v";
    public static final String VERSION                      = "version";
    public static final String SHOW_DETAIL                  = "showDetail";
    public static final String TAB_NAME                     = "tabName";
    public static final String FROM_MODULE_NAME             = "fromModuleName";
    public static final String AUTHOR_ID                    = "authorId";
    public static final String PUSH_ID                      = "pushId";
    public static final String ACT_ID                       = "actId";
    public static final String WIDTH                        = "width";
    public static final String BRAND_ID                     = "brandId";
    public static final String SHOP_ID                      = "shopId";
    public static final String ORDER_NUM                    = "orderNum";
    public static final String PRODUCT_ID                   = "productId";
    public static final String PAGE_REFER                   = "pageRefer";
    public static final String PAGE_TYPE                    = "pageType";
    public static final String SIGN                         = "sign";
    public static final String USER_PHONE                   = "userPhone";
    public static final String USER_PASSWORD                = "userPassword";
    public static final String OP                           = "op";
    public static final String PAGE                         = "page";
    public static final String AUTHOR_REC_ID                = "authorRecId";
    public static final String REF                          = "ref";
    public static final String SHARE_TYPE                   = "shareType";
    public static final String SHARE_ID_LIST                = "shareIdList";
    public static final String JSON_PARAM                   = "jsonParam";
    /**
     * Two parallel key pairs, aName with aVal and bName with bVal, differ only in their first
     * letter.
     */
    public static final String A_NAME                       = "aName";
    public static final String A_VAL                        = "aVal";
    public static final String B_NAME                       = "bName";
    public static final String B_VAL                        = "bVal";
    public static final String BUY_NUM                      = "buyNum";
    public static final String IS_FAVORITE                  = "isFavorite";
    public static final String ITEM_ID                      = "itemId";
    public static final String FAVO_CODE                    = "favoCode";
    public static final String ORDER_STATUS                 = "orderStatus";
    /**
     * The numbered pairs run to 2 only: skuKey1 with skuValue1, and skuKey2 with skuValue2.
     */
    public static final String SKU_KEY1                     = "skuKey1";
    public static final String SKU_VALUE1                   = "skuValue1";
    public static final String SKU_KEY2                     = "skuKey2";
    public static final String SKU_VALUE2                   = "skuValue2";
    /**
     * cartIds here and shoppingCartIds below are different keys and cannot stand in for each
     * other.
     */
    public static final String CART_IDS                     = "cartIds";
    public static final String ORDER_DESC                   = "orderDesc";
    public static final String NEED_LOST                    = "needLost";
    public static final String ADDRESS_ID                   = "addressId";
    /**
     * TAB_IDS and TAB_ID differ only by a trailing s, as do ACT_IDS and ACT_ID.
     */
    public static final String TAB_IDS                      = "tabIds";
    public static final String TAB_ID                       = "tabId";
    public static final String TIP_NO                       = "tipNo";
    public static final String GROUP_BUY_ID                 = "groupBuyId";
    public static final String ORDER_BY_FIELDS              = "orderByFields";
    public static final String TAG_ID                       = "tagId";
    public static final String TOPIC_ID                     = "topicId";
    public static final String SEARCH_TYPE                  = "searchType";
    public static final String TAG_NAMES                    = "tagNames";
    public static final String ZAN_STATUS                   = "zanStatus";
    /**
     * Timestamp keys are not spelled alike: lastCreateTimestamp and createTimestamp use a
     * lowercase s, while lastUpdateTimeStamp uses an uppercase S, and the exact case must be kept.
     */
    public static final String LAST_CREATE_TIMESTAMP        = "lastCreateTimestamp";
    public static final String MASK_KEY                     = "maskKey";
    /**
     * MOBILE, PHONE and USER_PHONE are three distinct keys.
     */
    public static final String MOBILE                       = "mobile";
    public static final String REPEAT_PASSWORD              = "repeatPassword";
    /**
     * Open id and token keys with qq and wx prefixes; the wx set adds a union id key.
     */
    public static final String QQ_OPEN_ID                   = "qqOpenId";
    public static final String QQ_ACCESS_TOKEN              = "qqAccessToken";
    public static final String WX_OPEN_ID                   = "wxOpenId";
    public static final String WX_UNION_ID                  = "wxUnionId";
    public static final String WX_ACCESS_TOKEN              = "wxAccessToken";
    public static final String USER_SEX                     = "userSex";
    public static final String USER_NAME                    = "userName";
    public static final String USER_AVATAR                  = "userAvatar";
    public static final String BIRTHDAY                     = "birthday";
    public static final String AUTHOR_IMAGE_TYPE            = "authorImageType";
    public static final String SHARE_FEE                    = "shareFee";
    public static final String IDCARD_NUM                   = "idcardNum";
    public static final String TICKET_ID                    = "ticketId";
    public static final String LIMIT                        = "limit";
    public static final String HISTORY_RECORD_ID            = "historyRecordId";
    /**
     * USER_ID, SP_USER_ID, TARGET_USER_ID and this key are each separate keys.
     */
    public static final String RECORD_USER_ID               = "recordUserId";
    public static final String TYPE_NAME                    = "typeName";
    public static final String CHOICE_ID                    = "choiceId";
    public static final String INFORMATION_ID               = "informationId";
    public static final String LAST_SHARE_ID                = "lastShareId";
    public static final String REPLY_USER_ID                = "replyUserId";
    public static final String COMMENT_ID                   = "commentId";
    public static final String COMMENT_GROUP_ID             = "commentGroupId";
    public static final String SHOPPING_CART_IDS            = "shoppingCartIds";
    public static final String ACT_IDS                      = "actIds";
    public static final String EDIT_SHOPPING_CARD_ID        = "editShoppingCardId";
    public static final String SHOPPING_CART_LIST           = "shoppingCartList";
    public static final String SHOPPING_CART_SHARE_LIST     = "shoppingCartShareList";
    public static final String SHOPPING_CART                = "shoppingCart";
    /**
     * actIdNew is separate from actId and actIds.
     */
    public static final String ACT_ID_NEW                   = "actIdNew";
    public static final String ACT_STATUS                   = "actStatus";
    public static final String SHOPPING_CARTS               = "shoppingCarts";
    public static final String IS_FIRST_OPERATOR            = "isFirstOperator";
    public static final String TARGET_USER_ID               = "targetUserId";
    public static final String TARGET_USER_TOKEN            = "targetUserToken";
    public static final String RECORD_ID                    = "recordId";
    public static final String SUB_ORDER_ID                 = "subOrderId";
    public static final String SKU_ID                       = "skuId";
    public static final String FROM_SHOW_ID                 = "fromShowId";
    public static final String FROM_SHOW_USER_ID            = "fromShowUserId";
    /**
     * FROM_ACT_ID and FROM_AUTHOR_ID add the from prefix to actId and authorId and are distinct
     * from them.
     */
    public static final String FROM_ACT_ID                  = "fromActId";
    public static final String FROM_URL                     = "fromUrl";
    public static final String FROM_URL_TITLE               = "fromUrlTitle";
    public static final String FROM_AUTHOR_ID               = "fromAuthorId";
    public static final String FROM_ARTICLE_ID              = "fromArticleId";
    public static final String PLATFORM                     = "platform";
    public static final String VIP_TYPE                     = "vipType";
    public static final String PAY_TYPE                     = "payType";
    public static final String REFER_ID                     = "referId";
    public static final String INVITATION_GROUP_BUY_ID      = "invitationGroupBuyId";
    public static final String LASTEST_ID                   = "lastestId";
    /**
     * firstCategory and secondCategory here differ from firstCate and secondCate below.
     */
    public static final String FIRST_CATEGORY               = "firstCategory";
    public static final String SECOND_CATEGORY              = "secondCategory";
    public static final String CREATE_TIMESTAMP             = "createTimestamp";
    public static final String SELECTED_EXPRESS_TYPES       = "selectedExpressTypes";
    public static final String LAST_UPDATE_TIME_STAMP       = "lastUpdateTimeStamp";
    public static final String RECOMMEND_TYPE_ID            = "recommendTypeId";
    public static final String LAST_ID                      = "lastId";
    public static final String LOGIN_PARAM                  = "loginParam";
    public static final String PUSH_STATUS                  = "pushStatus";
    /**
     * appV and appVName match cookie names written as literals in syncCookies.
     */
    public static final String APP_V                        = "appV";
    public static final String APP_V_NAME                   = "appVName";
    /**
     * The constant name differs from its value: KEY_T holds t.
     */
    public static final String KEY_T                        = "t";

    /**
     * Lowercase apiv, separate from appV.
     */
    public static final String API_V                        = "apiv";

    /** 身份证正面照 */
    public static final String ID_CART_FRONT                = "idCartFront";

    /** 身份证反面照 */
    public static final String ID_CART_BACK                 = "idCartBack";

    public static final String IS_DEFAULT                   = "isDefault";

    public static final String IMG_URLS                     = "imgUrls";

    /**
     * sp-prefixed forms of userId and recordId, each a separate key.
     */
    public static final String SP_USER_ID                   = "spUserId";
    public static final String SP_RECORD_ID                 = "spRecordId";
    public static final String LIST_TYPE                    = "listType";
    /**
     * oldPassword and newPassword form a pair; repeatPassword and userPassword are further
     * separate keys.
     */
    public static final String OLD_PASSWORD                 = "oldPassword";
    public static final String NEW_PASSWORD                 = "newPassword";
    public static final String CASH                         = "cash";
    public static final String ACCOUNT                      = "account";
    public static final String CASH_TYPE                    = "cashType";
    public static final String COMMENT_SCORE                = "commentScore";
    public static final String COMMENT_CONTENT              = "commentContent";
    public static final String COMMENT_IMAGES               = "commentImages";
    public static final String REQ                          = "req";
    public static final String FROM_KEYWORD                 = "fromKeyword";
    public static final String FIRST_CATE                   = "firstCate";
    public static final String SECOND_CATE                  = "secondCate";
    public static final String MIN_PRICE                    = "minPrice";
    public static final String MAX_PRICE                    = "maxPrice";
    /**
     * usSizes and euSizes are parallel keys that differ only in their prefix.
     */
    public static final String US_SIZES                     = "usSizes";
    public static final String EU_SIZES                     = "euSizes";
    public static final String PRICE_ORDER                  = "priceOrder";
    public static final String DISCOUNT_ORDER               = "discountOrder";
    public static final String ORDER_TYPE                   = "orderType";
    /**
     * Used in buildCookieString after s; syncCookies writes osv as a literal cookie name.
     */
    public static final String OSV                          = "osv";
    public static final String CARRIER = "carrier";
    /**
     * screenWidth and screenHeight are separate from the plain width and height keys.
     */
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";

    public static final String DISTINCT_ID = "distinctId";
    public static final String EVENT = "event";
    /**
     * The only snake_case value in this class, biz_channel.
     */
    public static final String BIZ_CHANNEL                  = "biz_channel";
    public static final String APPSECRET                    = "appsecret";
}
