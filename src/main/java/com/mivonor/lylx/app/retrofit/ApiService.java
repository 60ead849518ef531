package com.mivonor.lylx.app.retrofit;

import com.mivonor.lylx.app.pojo.NoBodyEntity;
import com.mivonor.lylx.app.pojo.ActFavocodePOJO;
import com.mivonor.lylx.app.pojo.ActiveSharePOJO;
import com.mivonor.lylx.app.pojo.AddDataBasePOJO;
import com.mivonor.lylx.app.pojo.AddressListPOJO;
import com.mivonor.lylx.app.pojo.AnswerAndQuestionPOJO;
import com.mivonor.lylx.app.pojo.AreaAddressPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecActivityListPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.lylx.app.pojo.AuthorRecPOJO;
import com.mivonor.lylx.app.pojo.AuthroRecommendPOJO;
import com.mivonor.lylx.app.pojo.CartAddPOJO;
import com.mivonor.lylx.app.pojo.CartEditBuyNumPOJO;
import com.mivonor.lylx.app.pojo.CartListPOJO;
import com.mivonor.lylx.app.pojo.CategoryConditionPOJO;
import com.mivonor.lylx.app.pojo.CodePOJO;
import com.mivonor.lylx.app.pojo.CollectFellPOJO;
import com.mivonor.lylx.app.pojo.CollectGoodsPOJO;
import com.mivonor.lylx.app.pojo.CollectInformationPOJO;
import com.mivonor.lylx.app.pojo.CollectRecommendPOJO;
import com.mivonor.lylx.app.pojo.CommentDetailPOJO;
import com.mivonor.lylx.app.pojo.CommentListPOJO;
import com.mivonor.lylx.app.pojo.CouponPOJO;
import com.mivonor.lylx.app.pojo.CurrencyPOJO;
import com.mivonor.lylx.app.pojo.EaseMobPOJO;
import com.mivonor.lylx.app.pojo.GoodsBrandCommentPOJO;
import com.mivonor.lylx.app.pojo.GoodsCommentListPOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailMorePOJO;
import com.mivonor.lylx.app.pojo.GoodsDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupBaseDetailPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyListPOJO;
import com.mivonor.lylx.app.pojo.GroupBuyUserPojo;
import com.mivonor.lylx.app.pojo.GroupChatNoticePOJO;
import com.mivonor.lylx.app.pojo.GroupUserListPOJO;
import com.mivonor.lylx.app.pojo.HomePageInfoPOJO;
import com.mivonor.lylx.app.pojo.HotSearchPOJO;
import com.mivonor.lylx.app.pojo.ImageTextSharePOJO;
import com.mivonor.lylx.app.pojo.IndexAuthorRecComplexPOJO;
import com.mivonor.lylx.app.pojo.IndexTabPOJO;
import com.mivonor.lylx.app.pojo.ItemSearchExtPOJO;
import com.mivonor.lylx.app.pojo.ItemSkuPOJO;
import com.mivonor.lylx.app.pojo.ItemTransPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTagPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicInfoPOJO;
import com.mivonor.lylx.app.pojo.JunTuanTopicListPOJO;
import com.mivonor.lylx.app.pojo.LoveShowPOJO;
import com.mivonor.lylx.app.pojo.MeiquanGroupPOJO;
import com.mivonor.lylx.app.pojo.MessagePOJO;
import com.mivonor.lylx.app.pojo.MqPickItemPOJO;
import com.mivonor.lylx.app.pojo.MyGroupBuyListResultPOJO;
import com.mivonor.lylx.app.pojo.MyPayApptionToPOJO;
import com.mivonor.lylx.app.pojo.NewFiltrateConditionPOJO;
import com.mivonor.lylx.app.pojo.OrderExpressDetaiPOJO;
import com.mivonor.lylx.app.pojo.OrderOfShopPOJO;
import com.mivonor.lylx.app.pojo.OrderPOJO;
import com.mivonor.lylx.app.pojo.OrderResultPOJO;
import com.mivonor.lylx.app.pojo.OrderSearchPOJO;
import com.mivonor.lylx.app.pojo.OrderSettlementPOJO;
import com.mivonor.lylx.app.pojo.QuickPayPOJO;
import com.mivonor.lylx.app.pojo.ReceiptPOJO;
import com.mivonor.lylx.app.pojo.SearchItemPOJO;
import com.mivonor.lylx.app.pojo.SearchNewFriendPOJO;
import com.mivonor.lylx.app.pojo.SharePayPOJO;
import com.mivonor.lylx.app.pojo.ShareResultPOJO;
import com.mivonor.lylx.app.pojo.ShowDetailReplyPOJO;
import com.mivonor.lylx.app.pojo.ShowProductHintPOJO;
import com.mivonor.lylx.app.pojo.ShowProductListPOJO;
import com.mivonor.lylx.app.pojo.ShowProductPOJO;
import com.mivonor.lylx.app.pojo.SizeChartPOJO;
import com.mivonor.lylx.app.pojo.SkuHistoryPricePOJO;
import com.mivonor.lylx.app.pojo.StaticResourcePOJO;
import com.mivonor.lylx.app.pojo.USAListPOJO;
import com.mivonor.lylx.app.pojo.UrlToHtmlPOJO;
import com.mivonor.lylx.app.pojo.UserBasePOJO;
import com.mivonor.lylx.app.pojo.UserCenterNewPOJO;
import com.mivonor.lylx.app.pojo.UserIncomeListPOJO;
import com.mivonor.lylx.app.pojo.UserIncomePOJO;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.pojo.UserPOJO;
import com.mivonor.lylx.app.pojo.VIPInfoPOJO;
import com.mivonor.lylx.app.pojo.VIPOrderPOJO;
import com.mivonor.lylx.app.pojo.ViewHistoryPOJO;
import com.mivonor.lylx.app.pojo.VipServicePOJO;
import com.mivonor.lylx.app.pojo.ZuiInCutPOJO;
import com.mivonor.lylx.app.pojo.ZuiInHotPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationDetailPOJO;
import com.mivonor.lylx.app.pojo.ZuiInInformationListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInRecommendTypeListPOJO;
import com.mivonor.lylx.app.pojo.ZuiInSearchResultPOJO;
import com.mivonor.lylx.app.pojo.ZuiInTopicDetailPOJO;
import com.mivonor.lylx.app.pojo.SellerRequestPOJO;
import com.mivonor.lylx.app.pojo.SellerResponsePOJO;
import com.mivonor.lylx.app.result.GsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 接口定义：路径由调用方传入（*.html，见 ApiPath），参数为 ApiClient.signParams 签名后的参数。
 * The methods whose callers read different model types return a raw Observable: the server's
 * model is then handed over as JSON and ResultSubscriber turns it into the type it was created
 * with.
 */
public interface ApiService {

    /** 广告请求（广告接口的基准地址见 ApiClient.createAdsApi） */
    @POST(ApiClient.ADS_PATH)
    Observable<SellerResponsePOJO> fetchAds(@HeaderMap Map<String, Object> headers, @Body SellerRequestPOJO request);

    /** 同 fetchAds */
    @POST(ApiClient.ADS_PATH)
    Observable<SellerResponsePOJO> requestAds(@HeaderMap Map<String, Object> headers, @Body SellerRequestPOJO request);

    /** 广告曝光监测（完整地址） */
    @GET
    Observable<NoBodyEntity> reportExposureUrl(@Url String url);

    /** 广告点击监测（完整地址） */
    @GET
    Observable<NoBodyEntity> reportClickUrl(@Url String url);

    /** user/favocode/act_favo_code.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ActFavocodePOJO>> activateFavoCode(@Url String url, @FieldMap Map<String, Object> params);

    /** bestin/add_information_comment.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<CommentListPOJO>> addComment(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_add.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<CartAddPOJO>> addToCart(@Url String url, @FieldMap Map<String, Object> params);

    /** favorite/batch_cancel_favorite.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> batchCancelFavorite(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_clean.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> cleanCart(@Url String url, @FieldMap Map<String, Object> params);

    /** user/track/clear_my_track.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> clearMyTrack(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ReceiptPOJO>> confirmReceipt(@Url String url, @FieldMap Map<String, Object> params);

    /** link/create_image_text.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ActiveSharePOJO>> createImageText(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<QuickPayPOJO>> createQuickPayOrder(@Url String url, @FieldMap Map<String, Object> params);

    /** vip/order/vip_order_create.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<VIPOrderPOJO>> createVipOrder(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_del_shares.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> deleteCartShares(@Url String url, @FieldMap Map<String, Object> params);

    /** bestin/delete_information_comment.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> deleteComment(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> deleteOrder(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/delete_comment_show_product.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> deleteShowProductComment(@Url String url, @FieldMap Map<String, Object> params);

    /** user/track/delete_track.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> deleteTrack(@Url String url, @FieldMap Map<String, Object> params);

    /** address.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<AddressListPOJO>> editAddress(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/local_cart_edit_act.html, cart/cart_edit_act.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartAct(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_edit_buy_num.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartBuyNum(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_edit_shares.html, cart/local_cart_edit_shares.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<Long, CartEditBuyNumPOJO>>> editCartShares(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_settlement.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<OrderSettlementPOJO>> fetchCartSettlement(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_settlement_direct.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<OrderSettlementPOJO>> fetchCartSettlementDirect(@Url String url, @FieldMap Map<String, Object> params);

    /** search/item_search_condition.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<NewFiltrateConditionPOJO>> fetchFiltrateCondition(@Url String url, @FieldMap Map<String, Object> params);

    /** /meiquan/get_hot_topic.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<JunTuanTopicInfoPOJO>>> fetchHotTopics(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/ai_shai_pick_item.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<MqPickItemPOJO>>> fetchPickItems(@Url String url, @FieldMap Map<String, Object> params);

    /** vip/get_vip_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<VIPInfoPOJO>> fetchVipInfo(@Url String url, @FieldMap Map<String, Object> params);

    /** vip/get_vip_package.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<VipServicePOJO>> fetchVipPackage(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserBasePOJO>> followUser(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径, comment/brand_comment_list.html, groupchat/group_user.html, meiquan/user_message.html; model type chosen by the subscriber: GoodsBrandCommentPOJO, GroupUserListPOJO, LoveShowPOJO, String */
    @GET
    Observable get(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getActivityDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** area/address/area_address.html */
    @GET
    Observable<GsonResult<AreaAddressPOJO>> getAreaAddress(@Url String url, @QueryMap Map<String, Object> params);

    /** detail/haitao_recommend.html */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getAuthorDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<List<AuthorRecActivityListPOJO>>> getAuthorRecActivityList(@Url String url, @QueryMap Map<String, Object> params);

    /** detail/haitao_recommend.html */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getAuthorRecommend(@Url String url, @QueryMap Map<String, Object> params);

    /** detail/haitao_recommend_shares.html */
    @GET
    Observable<GsonResult<AuthroRecommendPOJO>> getAuthorRecommendShares(@Url String url, @QueryMap Map<String, Object> params);

    /** haitao_recommend.html */
    @GET
    Observable<GsonResult<List<USAListPOJO>>> getAuthorShares(@Url String url, @QueryMap Map<String, Object> params);

    /** index/auto_recommend_list.html */
    @GET
    Observable<GsonResult<List<IndexAuthorRecComplexPOJO>>> getAutoRecommendList(@Url String url, @QueryMap Map<String, Object> params);

    /** bargaingroup/bargain_activity_list.html */
    @GET
    Observable<GsonResult<ZuiInCutPOJO>> getBargainActivityList(@Url String url, @QueryMap Map<String, Object> params);

    /** comment/brand_comment_list.html */
    @GET
    Observable<GsonResult<GoodsBrandCommentPOJO>> getBrandCommentList(@Url String url, @QueryMap Map<String, Object> params);

    /** cart/cart_item_info.html, cart/cart_list.html */
    @GET
    Observable<GsonResult<CartListPOJO>> getCartList(@Url String url, @QueryMap Map<String, Object> params);

    /** cart/cart_num.html */
    @GET
    Observable<GsonResult<Integer>> getCartNum(@Url String url, @QueryMap Map<String, Object> params);

    /** category/category_ext.html */
    @GET
    Observable<GsonResult<CategoryConditionPOJO>> getCategoryCondition(@Url String url, @QueryMap Map<String, Object> params);

    /** comment/comment_detail.html */
    @GET
    Observable<GsonResult<CommentDetailPOJO>> getCommentDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/comment_list.html */
    @GET
    Observable<GsonResult<List<CommentListPOJO>>> getCommentList(@Url String url, @QueryMap Map<String, Object> params);

    /** coupon/coupon.html */
    @GET
    Observable<GsonResult<CouponPOJO>> getCouponList(@Url String url, @QueryMap Map<String, Object> params);

    /** /suggest/currency_suggest.html */
    @GET
    Observable<GsonResult<List<CurrencyPOJO>>> getCurrencyList(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getDetailByUrl(@Url String url, @QueryMap Map<String, Object> params);

    /** favorite/favorite_list.html */
    @GET
    Observable<GsonResult<CollectFellPOJO>> getFavoriteFeels(@Url String url, @QueryMap Map<String, Object> params);

    /** favorite/favorite_list.html */
    @GET
    Observable<GsonResult<CollectGoodsPOJO>> getFavoriteGoods(@Url String url, @QueryMap Map<String, Object> params);

    /** favorite/favorite_list.html; model type chosen by the subscriber: CollectInformationPOJO, CollectRecommendPOJO */
    @GET
    Observable getFavoriteList(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<GoodsCommentListPOJO>> getGoodsCommentList(@Url String url, @QueryMap Map<String, Object> params);

    /** item/item_detail.html */
    @GET
    Observable<GsonResult<GoodsDetailPOJO>> getGoodsDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** groupchat/group_base.html */
    @GET
    Observable<GsonResult<MeiquanGroupPOJO>> getGroupBase(@Url String url, @QueryMap Map<String, Object> params);

    /** groupbuy/group_buy_list.html */
    @GET
    Observable<GsonResult<GroupBuyListPOJO>> getGroupBuyList(@Url String url, @QueryMap Map<String, Object> params);

    /** /groupchat/get_group_chat_notice.html */
    @GET
    Observable<GsonResult<List<GroupChatNoticePOJO>>> getGroupChatNotice(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/home_page.html; model type chosen by the subscriber: AddDataBasePOJO, HomePageInfoPOJO */
    @GET
    Observable getHomePage(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/hot_information_list.html */
    @GET
    Observable<GsonResult<ZuiInHotPOJO>> getHotInformationList(@Url String url, @QueryMap Map<String, Object> params);

    /** search/hot_keyword.html */
    @GET
    Observable<GsonResult<HotSearchPOJO>> getHotKeyword(@Url String url, @QueryMap Map<String, Object> params);

    /** /meiquan/get_hot_tag.html */
    @GET
    Observable<GsonResult<List<JunTuanTagPOJO>>> getHotTag(@Url String url, @QueryMap Map<String, Object> params);

    /** income/income_list.html */
    @GET
    Observable<GsonResult<List<UserIncomeListPOJO>>> getIncomeList(@Url String url, @QueryMap Map<String, Object> params);

    /** index/index_tab.html */
    @GET
    Observable<GsonResult<IndexTabPOJO>> getIndexTab(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/information_list.html */
    @GET
    Observable<GsonResult<List<ZuiInInformationListPOJO>>> getInformationList(@Url String url, @QueryMap Map<String, Object> params);

    /** item_detail.html */
    @GET
    Observable<GsonResult<ItemSkuPOJO>> getItemDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** item/item_more_detail.html */
    @GET
    Observable<GsonResult<GoodsDetailMorePOJO>> getItemMoreDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** search/item_search_ext.html */
    @GET
    Observable<GsonResult<ItemSearchExtPOJO>> getItemSearchExt(@Url String url, @QueryMap Map<String, Object> params);

    /** item_detail.html */
    @GET
    Observable<GsonResult<ItemSkuPOJO>> getItemSku(@Url String url, @QueryMap Map<String, Object> params);

    /** trans/item_trans.html */
    @GET
    Observable<GsonResult<ItemTransPOJO>> getItemTranslation(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<List<USAListPOJO>>> getListData(@Url String url, @QueryMap Map<String, Object> params);

    /** groupbuy/my_group_buy.html */
    @GET
    Observable<GsonResult<MyGroupBuyListResultPOJO>> getMyGroupBuyList(@Url String url, @QueryMap Map<String, Object> params);

    /** user/track/my_track_list.html */
    @GET
    Observable<GsonResult<List<ViewHistoryPOJO>>> getMyTrackList(@Url String url, @QueryMap Map<String, Object> params);

    /** activity/official/activity_official_detail.html */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getOfficialActivityDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** activity/official/activity_official_detail.html */
    @GET
    Observable<GsonResult<AuthorRecPOJO>> getOfficialDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** order.html */
    @GET
    Observable<GsonResult<Map<String, Integer>>> getOrderCount(@Url String url, @QueryMap Map<String, Object> params);

    /** order.html */
    @GET
    Observable<GsonResult<List<OrderPOJO>>> getOrderList(@Url String url, @QueryMap Map<String, Object> params);

    /** order/get_agg_buy_shop.html */
    @GET
    Observable<GsonResult<List<OrderSearchPOJO>>> getOrderSearchShops(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/ai_shai_pick_item.html */
    @GET
    Observable<GsonResult<List<MqPickItemPOJO>>> getPickItemList(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/ai_shai_pick_item.html */
    @GET
    Observable<GsonResult<List<MqPickItemPOJO>>> getPickItems(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/recommend_type_list.html */
    @GET
    Observable<GsonResult<List<ZuiInRecommendTypeListPOJO>>> getRecommendTypeList(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/get_information.html */
    @GET
    Observable<GsonResult<ZuiInInformationDetailPOJO>> getRequest(@Url String url, @QueryMap Map<String, Object> params);

    /** search/item_search_condition.html */
    @GET
    Observable<GsonResult<NewFiltrateConditionPOJO>> getSearchCondition(@Url String url, @QueryMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @GET
    Observable<GsonResult<List<USAListPOJO>>> getShareList(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/show_product_comment_list.html */
    @GET
    Observable<GsonResult<ShowDetailReplyPOJO>> getShowProductCommentList(@Url String url, @QueryMap Map<String, Object> params);

    /** item_detail.html */
    @GET
    Observable<GsonResult<SizeChartPOJO>> getSizeChart(@Url String url, @QueryMap Map<String, Object> params);

    /** search/item_his_price_search.html */
    @GET
    Observable<GsonResult<SkuHistoryPricePOJO>> getSkuHistoryPrice(@Url String url, @QueryMap Map<String, Object> params);

    /** static_resources.html */
    @GET
    Observable<GsonResult<StaticResourcePOJO>> getStaticResource(@Url String url, @QueryMap Map<String, Object> params);

    /** /suggest/text_search_type_suggest.html */
    @GET
    Observable<GsonResult<List<SearchItemPOJO>>> getTextSearchTypeSuggest(@Url String url, @QueryMap Map<String, Object> params);

    /** /meiquan/get_topic_detail.html, bestin/get_topic.html; model type chosen by the subscriber: JunTuanTopicDetailPOJO, ZuiInTopicDetailPOJO */
    @GET
    Observable getTopicDetail(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/topic_list.html */
    @GET
    Observable<GsonResult<ZuiInListPOJO>> getTopicList(@Url String url, @QueryMap Map<String, Object> params);

    /** user_info.html */
    @GET
    Observable<GsonResult<String>> getUploadToken(@Url String url, @QueryMap Map<String, Object> params);

    /** transform/url_to_html.html */
    @GET
    Observable<GsonResult<UrlToHtmlPOJO>> getUrlToHtml(@Url String url, @QueryMap Map<String, Object> params);

    /** user/info/get_user_info.html, user_info.html; model type chosen by the subscriber: String, UserInfoPOJO */
    @GET
    Observable getUserInfo(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/user_message.html */
    @GET
    Observable<GsonResult<String>> getUserMessage(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/user_rel.html; model type chosen by the subscriber: SearchNewFriendPOJO, UserPOJO */
    @GET
    Observable getUserRel(@Url String url, @QueryMap Map<String, Object> params);

    /** meiquan/user_rel.html; model type chosen by the subscriber: MyPayApptionToPOJO, SearchNewFriendPOJO */
    @GET
    Observable getUserRelations(@Url String url, @QueryMap Map<String, Object> params);

    /** bestin/search_result.html */
    @GET
    Observable<GsonResult<ZuiInSearchResultPOJO>> getZuiInSearchResult(@Url String url, @QueryMap Map<String, Object> params);

    /** address.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<AddressListPOJO>> insertAddress(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/insert_show_product.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ShowProductPOJO>> insertShowProduct(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/insert_show_product_comment.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<CommentListPOJO>> insertShowProductComment(@Url String url, @FieldMap Map<String, Object> params);

    /** item/answer_and_question.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<AnswerAndQuestionPOJO>>> loadAnswerAndQuestion(@Url String url, @FieldMap Map<String, Object> params);

    /** comment/item_group_comment_list.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<GoodsCommentListPOJO>> loadCommentList(@Url String url, @FieldMap Map<String, Object> params);

    /** suggest/text_suggest.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<SearchItemPOJO>>> loadSearchItems(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<SearchNewFriendPOJO>> loadSearchNewFriend(@Url String url, @FieldMap Map<String, Object> params);

    /** login.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> login(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> orderDelete(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ReceiptPOJO>> orderReceipt(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_search.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<OrderPOJO>>> orderSearch(@Url String url, @FieldMap Map<String, Object> params);

    /** rongyun/rong_yun.html, 调用方给出的路径, bestin/my_follow.html, comment/zan_comment.html, groupchat/group_base.html, favorite/update_user_favorite.html, index/author_activity_list.html, meiquan/user_rel.html; model type chosen by the subscriber: GroupBaseDetailPOJO, List<AuthorRecActivityListPOJO>, List<AuthorRecLuxuryListPOJO>, List<ZuiInInformationListPOJO>, LoveShowPOJO, Map<String, Object>, ShowProductListPOJO, String, UserBasePOJO */
    @FormUrlEncoded
    @POST
    Observable post(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> postAction(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<MyPayApptionToPOJO>> postBlackList(@Url String url, @FieldMap Map<String, Object> params);

    /** verify_mobile.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> postBooleanResult(@Url String url, @FieldMap Map<String, Object> params);

    /** cart/cart_sync.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<CartAddPOJO>> postCartAdd(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserBasePOJO>> postFollow(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径, groupchat/group_user.html; model type chosen by the subscriber: GroupBaseDetailPOJO, Map<String, Object> */
    @FormUrlEncoded
    @POST
    Observable postForm(@Url String url, @FieldMap Map<String, Object> params);

    /** income/withdraw_income.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> postIncomeRequest(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/home_page.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ShowProductListPOJO>> postJson(@Url String url, @FieldMap Map<String, Object> params);

    /** groupbuy/join_groups_list.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<GroupBuyUserPojo>>> postList(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_message_list.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<MessagePOJO>> postMessageList(@Url String url, @FieldMap Map<String, Object> params);

    /** user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> postPasswordChange(@Url String url, @FieldMap Map<String, Object> params);

    /** link.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<SharePayPOJO>> postPayShare(@Url String url, @FieldMap Map<String, Object> params);

    /** stat/push_stat.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> postPushStat(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/report.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> postReport(@Url String url, @FieldMap Map<String, Object> params);

    /** groupbuy/group_buy_list.html, favorite/update_user_favorite.html, income/query_income.html, search/item_search_ext.html, order/order_express_detail.html; model type chosen by the subscriber: GroupBuyListPOJO, ItemSearchExtPOJO, Map<String, Object>, OrderExpressDetaiPOJO, UserIncomePOJO */
    @FormUrlEncoded
    @POST
    Observable postRequest(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_share_income.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> postShareIncome(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ShareResultPOJO>> postShareLink(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Boolean>> postShareResult(@Url String url, @FieldMap Map<String, Object> params);

    /** user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> postStringResult(@Url String url, @FieldMap Map<String, Object> params);

    /** user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> postUserInfo(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> postZan(@Url String url, @FieldMap Map<String, Object> params);

    /** register.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> register(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/report.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> report(@Url String url, @FieldMap Map<String, Object> params);

    /** /meiquan/topic_list.html, address.html, item/item_more_detail.html; model type chosen by the subscriber: GoodsDetailMorePOJO, JunTuanTopicListPOJO, List<AddressListPOJO> */
    @FormUrlEncoded
    @POST
    Observable request(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_ali_pay.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestAliPay(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ReceiptPOJO>> requestConfirmReceipt(@Url String url, @FieldMap Map<String, Object> params);

    /** address.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestDeleteAddress(@Url String url, @FieldMap Map<String, Object> params);

    /** order.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestDeleteOrder(@Url String url, @FieldMap Map<String, Object> params);

    /** favorite/update_user_favorite.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> requestFavoriteMap(@Url String url, @FieldMap Map<String, Object> params);

    /** user/info/get_user_info_and_resource.html, easemob/get_account.html; model type chosen by the subscriber: EaseMobPOJO, UserCenterNewPOJO */
    @FormUrlEncoded
    @POST
    Observable requestGet(@Url String url, @FieldMap Map<String, Object> params);

    /** user/recommend/recommend_list.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<IndexAuthorRecComplexPOJO>>> requestGetList(@Url String url, @FieldMap Map<String, Object> params);

    /** user/info/get_user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> requestGetUserInfo(@Url String url, @FieldMap Map<String, Object> params);

    /** groupchat/group_base.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<GroupBaseDetailPOJO>> requestGroupBase(@Url String url, @FieldMap Map<String, Object> params);

    /** groupbuy/my_group_buy.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<GroupBuyListPOJO>> requestGroupBuyList(@Url String url, @FieldMap Map<String, Object> params);

    /** link/create_image_text.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ImageTextSharePOJO>> requestImageTextShare(@Url String url, @FieldMap Map<String, Object> params);

    /** /meiquan/get_show_product_for_search_shop.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<LoveShowPOJO>> requestLoveShow(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> requestMap(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> requestMapResult(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_detail.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<OrderOfShopPOJO>> requestOrderDetail(@Url String url, @FieldMap Map<String, Object> params);

    /** login.html, register.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> requestPost(@Url String url, @FieldMap Map<String, Object> params);

    /** address.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestSetDefaultAddress(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/get_info_show_product.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ShowProductPOJO>> requestShowProduct(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/search_result.html, meiquan/experience_list.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<List<ShowProductPOJO>>> requestShowProductList(@Url String url, @FieldMap Map<String, Object> params);

    /** comment/zan_comment.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestStringResult(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_union_pay.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestUnionPay(@Url String url, @FieldMap Map<String, Object> params);

    /** user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> requestUploadToken(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/delete_show_product.html, meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserBasePOJO>> requestUserBase(@Url String url, @FieldMap Map<String, Object> params);

    /** order/order_wx_pay.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<OrderResultPOJO>> requestWxPay(@Url String url, @FieldMap Map<String, Object> params);

    /** search/item_search_ext.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ItemSearchExtPOJO>> searchItemExt(@Url String url, @FieldMap Map<String, Object> params);

    /** bestin/search_result.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ZuiInSearchResultPOJO>> searchZuiIn(@Url String url, @FieldMap Map<String, Object> params);

    /** /meiquan/show_product.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<ShowProductHintPOJO>> showProduct(@Url String url, @FieldMap Map<String, Object> params);

    /** user_info.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<UserInfoPOJO>> submit(@Url String url, @FieldMap Map<String, Object> params);

    /** 调用方给出的路径 */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> submitComment(@Url String url, @FieldMap Map<String, Object> params);

    /** favorite/update_user_favorite.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> updateFavorite(@Url String url, @FieldMap Map<String, Object> params);

    /** favorite/update_user_favorite.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<Map<String, Object>>> updateUserFavorite(@Url String url, @FieldMap Map<String, Object> params);

    /** meiquan/user_rel.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<MyPayApptionToPOJO>> updateUserRelation(@Url String url, @FieldMap Map<String, Object> params);

    /** verify_mobile.html; model type chosen by the subscriber: Boolean, CodePOJO */
    @FormUrlEncoded
    @POST
    Observable verifyMobile(@Url String url, @FieldMap Map<String, Object> params);

    /** comment/zan_comment.html */
    @FormUrlEncoded
    @POST
    Observable<GsonResult<String>> zanComment(@Url String url, @FieldMap Map<String, Object> params);
}
