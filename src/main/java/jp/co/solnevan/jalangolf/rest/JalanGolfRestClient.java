/*
 * Declares the backend's HTTP endpoints as nested interfaces for Retrofit 1 to turn into working
 * clients. The class itself holds no state and cannot be instantiated. A caller passes one
 * interface to a RestAdapter, which builds an implementation whose methods send a POST (or, for
 * the car route shape lookup, a GET) to a path appended to the adapter's endpoint, then convert
 * the response into the named results type. Most methods take a TypedString body built by the
 * caller and return an RxJava Observable. The two round write calls build a form body from a map
 * instead, and three methods return their result directly.
 */
package jp.co.solnevan.jalangolf.rest;

import java.util.Map;

import jp.co.solnevan.jalangolf.ws.dto.response.results.AccountResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ApplicationFlagResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.AreaResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubAccessInfoResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubDetailResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ClubSearchResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListInfoResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListRegisterResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ConsiderListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponCheckResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponDetailResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.CouponObtainResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.CourseInfoResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.DirectoryClubResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.EnumMasterResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteAllSyncResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteCheckSyncResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteUnitSyncResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FloatingCouponResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendApplyResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendDeleteResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendIssueResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendRegisterResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FriendUpdateResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.GetShapeCarResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.GroupPriorityResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.GroupUpdateResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.HighwayResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.LoginResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.LogoutResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.MasaCourseInfoResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.MasterVersionResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.MinPriceResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.NewPlanCheckResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.NewPlanListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.NotificationRegisterResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.OnetimeTokenResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyInfoResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyRegisterResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PartyResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PastReserveHistoryResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PastReserveResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PhotoGalleryListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.PlanListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingHistoryResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingNewVoteCountResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPastReserveResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingPostResponseResult;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RatingSummaryResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RecommendListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveDetailResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundAnalysisResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundClubListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundDeleteResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundDetailResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundRegistResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundSearchResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.RoundUpdateResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveDeleteResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SettingResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SpecialResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SuggestListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.TicketResponseResults;

import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedString;

import rx.Observable;

/**
 * Holds only the two header constants and the interfaces. Nested interfaces are implicitly static,
 * so each can be handed to a RestAdapter without any instance of this class.
 */
public final class JalanGolfRestClient {
  
  /**
   * Keeps the class from being instantiated; every member is a static constant or a nested
   * interface, so an instance would serve no purpose.
   */
  private JalanGolfRestClient() {};

  private static final String HTTP_HEADERS = "Content-Type:application/x-www-form-urlencoded";
  /**
   * Works the same way for the JSON endpoints. The caller's TypedString must already hold
   * serialized JSON, since nothing in these interfaces converts an object into the body.
   */
  private static final String HTTP_JSON_HEADERS = "Content-Type:application/json";

  /**
   * 端末に配信されているアプリケーションのフラグを取得するAPI
   *
   */
  public interface ApplicationFlagServerConnect {
    /**
     * Unlike most paths here, this one sits under /doc/ap/json/ and names the Android platform in
     * its last segment. The Observable is cold: nothing is sent until it is subscribed, and each
     * new subscription sends the request again.
     */
    @POST("/doc/ap/json/android_appFlg")
    @Headers(HTTP_HEADERS)
    Observable<ApplicationFlagResponseResults> getApplicationFlagRequest(@Body TypedString param);
  }
  
  /**
   * 配信されているマスターのバージョンを取得するAPI
   *
   */
  public interface MasterVersionServerConnect {
    /**
     * Shares the /doc/ap/json/ prefix and the form header with the flag call. The request
     * parameters are whatever the caller encodes into the string; this interface does not define
     * them.
     */
    @POST("/doc/ap/json/master_version")
    @Headers(HTTP_HEADERS)
    Observable<MasterVersionResponseResults> getMasterVersionRequest(@Body TypedString param);
  }
  
  /**
   * エリア一覧情報を取得するAPI
   *
   */
  public interface AreaApi {
    /**
     * Paths are sent exactly as written, trailing slash included, so editing a path changes the
     * URL the server sees.
     */
    @POST("/area/")
    @Headers(HTTP_HEADERS)
    Observable<AreaResponseResults> getAreaRequest(@Body TypedString param);
  }
  
  /**
   * 列挙基本取得APIへアクセスするサービス！
   *
   */
  public interface EnumMasterApi {
    /**
     * The parsed results object arrives through onNext. HTTP or conversion failures go to the
     * subscriber's onError rather than being thrown at the call site.
     */
    @POST("/enumMaster/")
    @Headers(HTTP_HEADERS)
    Observable<EnumMasterResponseResults> getEnumMasterRequest(@Body TypedString param);
  }
  
  /**
   * ディレクトリ情報を取得するAPI
   *
   */
  public interface DirectoryClubApi {
    @POST("/directoryClub/")
    @Headers(HTTP_HEADERS)
    Observable<DirectoryClubResponseResults> getDirectoryClubRequest(@Body TypedString param);
  }
  
  /**
   * コース情報を取得するAPI
   *
   */
  public interface CourseInfoApi {
    /**
     * Sibling of the Masa endpoint below; the two differ in path and results type, so a caller
     * must use the interface whose response type it expects to read.
     */
    @POST("/courseInfo/")
    @Headers(HTTP_HEADERS)
    Observable<CourseInfoResponseResults> getCourseInfoRequest(@Body TypedString param);
  }
  
  /**
   * Masaのコース情報を取得するAPI
   *
   */
  public interface CourseInfoMasaApi {
    /**
     * Posts to /courseInfoMasa/ and parses into MasaCourseInfoResponseResults, a different type
     * from the plain course info call.
     */
    @POST("/courseInfoMasa/")
    @Headers(HTTP_HEADERS)
    Observable<MasaCourseInfoResponseResults> getCourseInfoMasaRequest(@Body TypedString param);
  }
  
  /**
   * ログアウトするAPI
   *
   */
  public interface LogoutApi {
    @POST("/logout/")
    @Headers(HTTP_HEADERS)
    Observable<LogoutResponseResults> getLogoutRequest(@Body TypedString param);
  }
  
  /**
   * ログインするAPI
   *
   */
  public interface AccessTokenReqApi {
    /**
     * The method is named after the path /accessTokenReq/, while the response is parsed as
     * LoginResponseResults.
     */
    @POST("/accessTokenReq/")
    @Headers(HTTP_HEADERS)
    Observable<LoginResponseResults> getAccessTokenReqRequest(@Body TypedString param);
  }
  
  /**
   * 高速道路情報を取得するAPI
   *
   */
  public interface HighwayApi {
    @POST("/highway/")
    @Headers(HTTP_HEADERS)
    Observable<HighwayResponseResults> getHighwayRequest(@Body TypedString param);
  }
  
  /**
   * クラブ情報を取得するAPI
   *
   */
  public interface ClubDetailApi {
    /**
     * Detail lookup for one club, distinct from the search endpoint below; both send a
     * form-encoded string body.
     */
    @POST("/clubDetail/")
    @Headers(HTTP_HEADERS)
    Observable<ClubDetailResponseResults> getClubDetailRequest(@Body TypedString param);
  }
  
  /**
   * クラブ検索情報を取得するAPI
   *
   */
  public interface ClubSearchApi {
    @POST("/clubSearch/")
    @Headers(HTTP_HEADERS)
    Observable<ClubSearchResponseResults> getClubSearchRequest(@Body TypedString param);
  }
  
  /**
   * ラウンド情報を取得するAPI
   *
   */
  public interface RoundDetailApi {
    /**
     * The round read and delete calls, down to the search, all take a pre-encoded TypedString.
     * Only update and register below switch to a map.
     */
    @POST("/roundDetail/")
    @Headers(HTTP_HEADERS)
    Observable<RoundDetailResponseResults> getRoundDetailRequest(@Body TypedString param);
  }
  
  /**
   * ラウンド削除するAPI
   *
   */
  public interface RoundDeleteApi {
    @POST("/roundDelete/")
    @Headers(HTTP_HEADERS)
    Observable<RoundDeleteResponseResults> getRoundDeleteRequest(@Body TypedString param);
  }
  
  /**
   * 登録したクラブ情報を取得するAPI
   *
   */
  public interface RoundClubListApi {
    @POST("/roundClubList/")
    @Headers(HTTP_HEADERS)
    Observable<RoundClubListResponseResults> getRoundClubListRequest(@Body TypedString param);
  }
  
  /**
   * ラウンド分析結果を取得するAPI
   *
   */
  public interface RoundAnalysisApi {
    @POST("/roundAnalysis/")
    @Headers(HTTP_HEADERS)
    Observable<RoundAnalysisResponseResults> getRoundAnalysisRequest(@Body TypedString param);
  }
  
  /**
   * ラウンド検索するAPI
   *
   */
  public interface RoundSearchApi {
    @POST("/roundSearch/")
    @Headers(HTTP_HEADERS)
    Observable<RoundSearchResponseResults> getRoundSearchRequest(@Body TypedString param);
  }
  
  /**
   * ラウンド更新するAPI
   *
   */
  public interface RoundUpdateApi {
    @POST("/roundUpdate/")
    @FormUrlEncoded
    @Headers(HTTP_HEADERS)
    Observable<RoundUpdateResponseResults> getRoundUpdateRequest(@FieldMap Map<String, String> map);
  }
  
  /**
   * ラウンド登録するAPI
   *
   */
  public interface RoundRegistApi {
    /**
     * Uses the same map-based form body as the update call; the two differ only in path and
     * results type.
     */
    @POST("/roundRegist/")
    @FormUrlEncoded
    @Headers(HTTP_HEADERS)
    Observable<RoundRegistResponseResults> getRoundRegistRequest(@FieldMap Map<String, String> map);
  }
  
  /**
   * 特集情報を取得するAPI
   *
   */
  public interface FeatureListApi {
    /**
     * The path says featureList while the results type is SpecialResponseResults; both belong to
     * this one endpoint.
     */
    @POST("/featureList/")
    @Headers(HTTP_HEADERS)
    Observable<SpecialResponseResults> getFeatureListRequest(@Body TypedString param);
  }
  
  /**
   * チケットを取得するAPI
   *
   */
  public interface TicketApi {
    @POST("/ticket/")
    @Headers(HTTP_HEADERS)
    Observable<TicketResponseResults> getTicketRequest(@Body TypedString param);
  }
  
  /**
   * お気に入り同期状況をチェックするAPI
   *
   */
  public interface FavoriteClubSyncCheckApi {
    /**
     * Returns the results object directly instead of an Observable. Retrofit therefore runs the
     * request synchronously on the calling thread and reports failures by throwing, so it must be
     * called from a thread that is allowed to block.
     */
    @POST("/favorite/checkSync/")
    @Headers(HTTP_JSON_HEADERS)
    FavoriteCheckSyncResponseResults getFavoriteCheckSyncRequest(@Body TypedString param);
  }
  
  /**
   * お気に入り全セットするAPI
   *
   */
  public interface FavoriteAllSyncApi {
    /**
     * Also synchronous with the JSON header, so the body must be serialized JSON and the caller
     * handles any thrown failure.
     */
    @POST("/favorite/allSync/")
    @Headers(HTTP_JSON_HEADERS)
    FavoriteAllSyncResponseResults getFavoriteAllSyncRequest(@Body TypedString param);
  }
  
  /**
   * お気に入り追加削除するAPI
   *
   */
  public interface FavoriteUnitSyncApi {
    /**
     * Of the three favorite sync calls, only this per-item one is asynchronous through an
     * Observable.
     */
    @POST("/favorite/unitSync/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<FavoriteUnitSyncResponseResults> getFavoriteUnitSyncRequest(@Body TypedString param);
  }
  
  /**
   * 写真一覧を取得するAPI
   *
   */
  public interface PhotoGalleryListApi {
    /**
     * From here through the coupon detail call, every endpoint sends the JSON header, so the
     * bodies must be JSON strings.
     */
    @POST("/photo/list/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<PhotoGalleryListResponseResults> getPhotoGalleryListRequest(@Body TypedString param);
  }
  
  /**
   * 新着プラン一覧を取得するAPI
   *
   */
  public interface NewPlanListApi {
    @POST("/newplan/list/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<NewPlanListResponseResults> getNewPlanListRequest(@Body TypedString param);
  }
  
  /**
   * 新着プランのチェックを取得するAPI
   *
   */
  public interface NewPlanCheckApi {
    /**
     * The check and the list use separate paths under /newplan/ with separate results types.
     */
    @POST("/newplan/check/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<NewPlanCheckResponseResults> getNewPlanCheckRequest(@Body TypedString param);
  }
  
  /**
   * プッシュ通知デバイス情報登録API
   *
   */
  public interface NotificationRegisterApi {
    /**
     * Shares its path with NotificationRegisterApiForService; this variant is asynchronous, so the
     * two interfaces offer the same request in Observable and blocking forms.
     */
    @POST("/newplan/notificationRegister/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<NotificationRegisterResponseResults> getNotificationRegisterRequest(@Body TypedString param);
  }
  
  // for service
  /**
   * プッシュ通知デバイス情報登録API（同期呼び出し）
   */
  public interface NotificationRegisterApiForService {
    /**
     * Blocking form of the registration above, with the same path, header and results type. As
     * with any non-Observable return, failures are thrown to the caller.
     */
    @POST("/newplan/notificationRegister/")
    @Headers(HTTP_JSON_HEADERS)
    NotificationRegisterResponseResults getNotificationRegisterRequest(@Body TypedString param);
  }
  
  /**
   * おすすめ情報一覧を取得するAPI
   *
   */
  public interface RecommendListApi {
    @POST("/recommend/list/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<RecommendListResponseResults> getRecommendListRequest(@Body TypedString param);
  }
  
  /**
   * クーポン利用可否を判定するAPI
   *
   */
  public interface CouponCheckApi {
    /**
     * The path segment isUsableCheck differs from the interface name; the server routes on the
     * path.
     */
    @POST("/coupon/isUsableCheck/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<CouponCheckResponseResults> getCouponCheckRequest(@Body TypedString param);
  }
  
  /**
   * フローティングクーポン情報を取得するAPI
   *
   */
  public interface FloatingCouponApi {
    @POST("/coupon/floating/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<FloatingCouponResponseResults> getFloatingCouponRequest(@Body TypedString param);
  }
  
  /**
   * クーポン一覧情報を取得するAPI
   *
   */
  public interface CouponListApi {
    /**
     * Lists coupons, while obtain and detail below act on a single coupon identified in the
     * caller's JSON body.
     */
    @POST("/coupon/list/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<CouponListResponseResults> getCouponListRequest(@Body TypedString param);
  }
  
  /**
   * クーポン取得APIへアクセスするサービス！
   *
   */
  public interface CouponObtainApi {
    @POST("/coupon/obtain/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<CouponObtainResponseResults> getCouponObtainRequest(@Body TypedString param);
  }
  
  /**
   * クーポン詳細APIへアクセスするサービス！
   *
   */
  public interface CouponDetailApi {
    @POST("/coupon/detail/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<CouponDetailResponseResults> getCouponDetailRequest(@Body TypedString param);
  }
  
  /**
   * フレンドリストAPIへアクセスするサービス！
   *
   */
  public interface FriendListApi {
    /**
     * The friend calls mix header types. List, delete, request and issue send the form header,
     * while register and update send JSON, so each body must be encoded to match its own method.
     */
    @POST("/friend/list/")
    @Headers(HTTP_HEADERS)
    Observable<FriendListResponseResults> getFriendListRequest(@Body TypedString param);
  }
  
  /**
   * フレンド削除APIへアクセスするサービス！
   *
   */
  public interface FriendDeleteApi {
    @POST("/friend/delete/")
    @Headers(HTTP_HEADERS)
    Observable<FriendDeleteResponseResults> getFriendDeleteRequest(@Body TypedString param);
  }
  
  /**
   * フレンド登録APIへアクセスするサービス！
   *
   */
  public interface FriendRegisterApi {
    @POST("/friend/register/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<FriendRegisterResponseResults> getFriendRegisterRequest(@Body TypedString param);
  }
  
  /**
   * フレンド更新APIへアクセスするサービス！
   *
   */
  public interface FriendUpdateApi {
    @POST("/friend/update/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<FriendUpdateResponseResults> getFriendUpdateRequest(@Body TypedString param);
  }
  
  /**
   * フレンド申請APIへアクセスするサービス！
   *
   */
  public interface FriendApplyApi {
    /**
     * The interface is named Apply but posts to /friend/request/.
     */
    @POST("/friend/request/")
    @Headers(HTTP_HEADERS)
    Observable<FriendApplyResponseResults> getFriendApplyRequest(@Body TypedString param);
  }
  
  /**
   * フレンド発行APIへアクセスするサービス！
   *
   */
  public interface FriendIssueApi {
    @POST("/friend/issue/")
    @Headers(HTTP_HEADERS)
    Observable<FriendIssueResponseResults> getFriendIssueRequest(@Body TypedString param);
  }
  
  /**
   * フレンドグループ優先順位更新APIへアクセスするサービス！
   *
   */
  public interface GroupPriorityApi {
    /**
     * Both group endpoints send JSON and return their own results types.
     */
    @POST("/group/priority/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<GroupPriorityResponseResults> getGroupPriorityRequest(@Body TypedString param);
  }
  
  /**
   * フレンドグループ追加更新APIへアクセスするサービス！
   *
   */
  public interface GroupUpdateApi {
    @POST("/group/update/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<GroupUpdateResponseResults> getGroupUpdateRequest(@Body TypedString param);
  }
  
  /**
   * コンペ情報取得APIへアクセスするサービス！
   *
   */
  public interface PartyInfoApi {
    /**
     * Party info sends a form body, while the register call below sends JSON.
     */
    @POST("/party/info/")
    @Headers(HTTP_HEADERS)
    Observable<PartyInfoResponseResults> getPartyInfoRequest(@Body TypedString param);
  }
  
  /**
   * コンペ登録APIへアクセスするサービス！
   *
   */
  public interface PartyRegisterApi {
    @POST("/party/register/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<PartyRegisterResponseResults> getPartyRegisterRequest(@Body TypedString param);
  }
  
  /**
   * 車ルートの形状を取得するAPI
   *
   */
  public interface GetShapeCarApi {
    @GET("/r2300250/v1/route_car")
    @Headers(HTTP_JSON_HEADERS)
    Observable<GetShapeCarResponseResults> getShapeCarRequest(@Query("start") String start,
                                                              @Query("goal") String goal,
                                                              @Query("via") String via,
                                                              @Query("request_code") String request_code,
                                                              @Query("signature") String signature,
                                                              @Query("shape") String shape,
                                                              @Query("format") String format);
    
    /**
     * Identical to getShapeCarRequest in parameters and return type; only the first path segment
     * differs, so the caller picks the path by choosing which method to invoke.
     */
    @GET("/p2300280/v1/route_car")
    @Headers(HTTP_JSON_HEADERS)
    Observable<GetShapeCarResponseResults> getShapeCarRequestForDev(@Query("start") String start,
                                                                    @Query("goal") String goal,
                                                                    @Query("via") String via,
                                                                    @Query("request_code") String request_code,
                                                                    @Query("signature") String signature,
                                                                    @Query("shape") String shape,
                                                                    @Query("format") String format);

  }
  
  /**
   * クラブのアクセス情報を取得するAPI
   *
   */
  public interface ClubAccessInfoApi {
    /**
     * Access info for a club is a separate endpoint from clubDetail and returns its own results
     * type.
     */
    @POST("/clubAccessInfo/")
    @Headers(HTTP_HEADERS)
    Observable<ClubAccessInfoResponseResults> getClubAccessInfoRequest(@Body TypedString param);
  }
  
  /**
   * 評価の投票を登録するAPI
   *
   */
  public interface VoteRegisterApi {
    /**
     * Parses into RatingPostResponseResult, singular, unlike the Results names used elsewhere.
     */
    @POST("/voteRegister/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<RatingPostResponseResult> getVoteRegisterRequest(@Body TypedString param);
  }
  
  /**
   * 検討リスト
   *
   */
  public interface ConsiderListApi {
    /**
     * The consider list and its info call send form bodies, while the register call between them
     * sends JSON.
     */
    @POST("/considerList/")
    @Headers(HTTP_HEADERS)
    Observable<ConsiderListResponseResults> getConsiderListRequest(@Body TypedString param);
  }
  
  /**
   * 検討リスト登録
   *
   */
  public interface ConsiderListRegisterApi {
    @POST("/considerList/register/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<ConsiderListRegisterResponseResults> getConsiderListRegisterRequest(@Body TypedString param);
  }
  
  /**
   * 検討リスト情報
   *
   */
  public interface ConsiderListInfoApi {
    @POST("/considerList/info/")
    @Headers(HTTP_HEADERS)
    Observable<ConsiderListInfoResponseResults> getConsiderListInfoRequest(@Body TypedString param);
  }
  
  /**
   * 評価用の過去の予約
   *
   */
  public interface RatingPastReserveApi {
    /**
     * Reservation list used for rating, separate from the plain past reservation endpoints further
     * down.
     */
    @POST("/ratingPastReserve/")
    @Headers(HTTP_HEADERS)
    Observable<RatingPastReserveResponseResults> getRatingPastReserveRequest(@Body TypedString param);
  }
  
  /**
   * 過去の予約履歴
   *
   */
  public interface PastReserveHistoryApi {
    @POST("/pastReserveHistory/")
    @Headers(HTTP_HEADERS)
    Observable<PastReserveHistoryResponseResults> getPastReserveHistoryRequest(@Body TypedString param);
  }
  
  /**
   * 新着評価件数
   */
  public interface RatingNewVoteCountApi {
    /**
     * Both /rating/ subpaths send JSON, while /ratingSummary/ and /rating/ itself below send form
     * bodies.
     */
    @POST("/rating/newVoteCount/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<RatingNewVoteCountResponseResults> getRatingNewVoteCountRequest(@Body TypedString param);
  }
  
  /**
   * 評価履歴
   */
  public interface RatingHistoryApi {
    @POST("/rating/history/")
    @Headers(HTTP_JSON_HEADERS)
    Observable<RatingHistoryResponseResults> getRatingHistoryRequest(@Body TypedString param);
  }
  
  /**
   * 評価サマリー
   */
  public interface RatingSummaryApi {
    @POST("/ratingSummary/")
    @Headers(HTTP_HEADERS)
    Observable<RatingSummaryResponseResults> getRatingSummaryRequest(@Body TypedString param);
  }
  
  /**
   * 評価
   */
  public interface RatingApi {
    /**
     * /rating/ is its own endpoint, distinct from /rating/newVoteCount/ and /rating/history/ even
     * though those paths begin with it.
     */
    @POST("/rating/")
    @Headers(HTTP_HEADERS)
    Observable<RatingResponseResults> getRatingRequest(@Body TypedString param);
  }
  
  /**
   * プラン最安値一覧取得
   */
  public interface MinPriceApi {
    /**
     * Minimum prices and the full plan list are separate endpoints with separate results types.
     */
    @POST("/minPriceList/")
    @Headers(HTTP_HEADERS)
    Observable<MinPriceResponseResults> getMinPriceRequest(@Body TypedString param);
  }
  
  /**
   * プラン一覧取得
   */
  public interface PlanListApi {
    @POST("/planList/")
    @Headers(HTTP_HEADERS)
    Observable<PlanListResponseResults> getPlanListRequest(@Body TypedString param);
  }
  
  /**
   * 過去の予約を取得
   */
  public interface PastReserveApi {
    /**
     * Differs from /pastReserveHistory/ and /ratingPastReserve/ above in path and results type.
     */
    @POST("/pastReserve/")
    @Headers(HTTP_HEADERS)
    Observable<PastReserveResponseResults> getPastReserveRequest(@Body TypedString param);
  }
  
  /**
   * コンペ情報一覧を取得するAPI
   */
  public interface PartyApi {
    /**
     * The party list endpoint, separate from /party/info/ and /party/register/.
     */
    @POST("/party/")
    @Headers(HTTP_HEADERS)
    Observable<PartyResponseResults> getPartyRequest(@Body TypedString param);
  }
  
  /**
   * ワンタイムトークンを取得するAPI
   */
  public interface OnetimeTokenApi {
    @POST("/onetimeToken/")
    @Headers(HTTP_HEADERS)
    Observable<OnetimeTokenResponseResults> getOnetimeTokenRequest(@Body TypedString param);
  }
  
  /**
   * 予約状況を取得するAPI
   */
  public interface ReserveSelectApi {
    /**
     * From here on, most method names drop the Request suffix used elsewhere. The annotations
     * alone decide the HTTP call.
     */
    @POST("/reserveSelect/")
    @Headers(HTTP_HEADERS)
    Observable<ReserveSelectResponseResults> getReserveSelect(@Body TypedString param);
  }
  
  /**
   * 予約情報を取得するAPI
   */
  public interface ReserveDetailApi {
    @POST("/reserveDetail/")
    @Headers(HTTP_HEADERS)
    Observable<ReserveDetailResponseResults> getReserveDetailRequest(@Body TypedString param);
  }
  
  /**
   * アカウント認証を行うAPI
   */
  public interface AccountRequestApi {
    /**
     * The interface is named AccountRequestApi but posts to /accountAuth/.
     */
    @POST("/accountAuth/")
    @Headers(HTTP_HEADERS)
    Observable<AccountResponseResults> getAccountRequest(@Body TypedString param);
  }
  
  /**
   * サジェスト情報を取得するAPI
   */
  public interface SuggestListApi {
    @POST("/suggest/list/")
    @Headers(HTTP_HEADERS)
    Observable<SuggestListResponseResults> getSuggestList(@Body TypedString param);
  }
  
  /**
   * 設定情報を取得するAPI
   */
  public interface SettingApi {
    @POST("/setting/")
    @Headers(HTTP_HEADERS)
    Observable<SettingResponseResults> getSetting(@Body TypedString param);
  }
  
  /**
   * スコア登録済みリスト取得を取得するAPI
   */
  public interface ScoreReserveListApi {
    /**
     * The list and delete calls share the /score/reserve/ prefix and both send form bodies.
     */
    @POST("/score/reserve/list/")
    @Headers(HTTP_HEADERS)
    Observable<ScoreReserveListResponseResults> getScoreReserveList(@Body TypedString param);
  }
  
  /**
   * スコア登録済みリストから削除するAPI
   */
  public interface ScoreReserveDeleteApi {
    /**
     * Deletion goes through POST like every other call here except the two route shape GETs.
     */
    @POST("/score/reserve/delete/")
    @Headers(HTTP_HEADERS)
    Observable<ScoreReserveDeleteResponseResults> getScoreReserveDelete(@Body TypedString param);
  }

}
