package jp.co.solnevan.jalangolf.activity.clublist;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.navitime.RouteSectionItemDto;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.ClubAccessInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PlanListRequestTask;
import org.json.JSONException;
import org.json.JSONObject;
import calvizo.core.util.StringUtil;

/**
 *    ゴルフクラブ一覧画面
 */

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>
        , ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>,View.OnClickListener
        , View.OnTouchListener, ClublistFragmentListener
        , DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>
        ,CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>
        , GoogleMap.OnMarkerClickListener,GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback
        , PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>
        , GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>,
        ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType>
{
    /**
     * Navi Time用
     */
    private final TextView[] mTextTotalTime;
    /**
     * Indexed by slot 0 to 3 and holds the time of the first leg after the start point.
     */
    private final TextView[] mStartToDestTime;
    private final TextView[] mTextDestPlace;

    /**
     * The first index is the route slot 0 to 3, matching start places 1 to 4. The second index is
     * the via row 0 to 2.
     */
    private final RelativeLayout[][] mViaPointLayout;
    private final TextView[][] mViaPoint;
    private final RelativeLayout[][] mViaPointToDestTimeLayout;
    private final TextView[][] mViaPointToDestTime;
    /**
     * Indexed by slot. Each entry stays empty until that slot's route has been processed, then
     * holds "slot(times)".
     */
    private String[] mWaypointTimeList;

    private PolylineManager polylineManager;
    private MarkerManager markerManager;
    private PolygonManager polygonManager;
    private GroundOverlayManager groundOverlayManager;

    private GoogleMap mDetailRouteMap;
    private RelativeLayout inputRouteInfoForm1;
    private RelativeLayout inputRouteInfoForm2;
    private RelativeLayout inputRouteInfoForm3;
    private RelativeLayout inputRouteInfoForm4;

    private ClubListDto selectClubListDto;
    private ClubSearchDto mClubSearchDto;
    /**
     * This is passed to checkRouteNumber together with the start place it belongs to.
     */
    private String isPlaceWaypoint1;
    private String isPlaceWaypoint2;
    private String isPlaceWaypoint3;
    private String isPlaceWaypoint4;
    /**
     * This is "1" once a response for start place 1 has been matched to slot 0.
     */
    private String execStartPlace1Search;
    private String execStartPlace2Search;
    private String execStartPlace3Search;
    private String execStartPlace4Search;
    /**
     * This single span instance is attached to each slot's total-time text.
     */
    private static final StyleSpan sBoldStyleSpan = new StyleSpan(Typeface.BOLD);

    /**
     * 車のルートを地図に表示し、所要時間と経由地を設定します
     */
    private void setDetailRouteMapInfo(GetShapeCarResponseType response) throws JSONException {
        // 道路表示のJson
        Gson gson = new Gson();
        // The shapes are serialized with Gson and parsed again because GeoJsonLayer takes an
        // org.json JSONObject. If the serialized shapes are not a JSON object, this throws
        // JSONException and nothing is drawn.
        JSONObject geoJsonFile = new JSONObject(gson.toJson(response.shapes));

        // The layer shares the activity's marker, polygon, polyline and ground overlay managers
        // with other layers on mDetailRouteMap.
        GeoJsonLayer layer = new GeoJsonLayer(mDetailRouteMap, geoJsonFile, markerManager, polygonManager, polylineManager, groundOverlayManager);
        // This default style applies to every LineString in the layer that has no style of its
        // own. Its color is set before addLayerToMap so the route is drawn in the slot's color.
        GeoJsonLineStringStyle lineStringStyle = layer.getDefaultLineStringStyle();
        int styleColor = R.color.golf_black;

        // If no start place matches, i stays 0 and styleColor stays golf_black. The section loop
        // below then writes into slot 0's views.
        int i = 0;

        // 合計時間
        String totalTime = convertTime(response.summary.move.time);

        // Which of the four start places this response belongs to is chosen by testing each in
        // order, and the first match wins. The slot index i picks the tab, its TextView row and
        // the route color.
        if (checkRouteNumber(mClubSearchDto.startPlaceLatLng1, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint1, execStartPlace1Search)) {
            // This marks slot 0 as handled. The flag is passed back into checkRouteNumber on later
            // responses and is read below when building mWaypointTimeList[0].
            execStartPlace1Search = "1";
            // 合計移動時間

            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            // len is the length of the escaped prefix, so the bold span covers only the time that
            // follows. Example: a one-character prefix and a five-character time give a bold span
            // from 1 to 6.
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the time from
            // becoming bold.
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[0].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[0].setText(selectClubListDto.clubName);
            // 時間
            setDetailRouteTimeOnMapView(0,totalTime,mClubSearchDto.startPlaceLatLng1);
            // tabが見えるようにする
            inputRouteInfoForm1.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_orange;
            i = 0;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng2, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint2, execStartPlace2Search)) {
            execStartPlace2Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[1].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[1].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(1,totalTime,mClubSearchDto.startPlaceLatLng2);
            // tabが見えるようにする
            inputRouteInfoForm2.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_blue;
            i = 1;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng3, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint3, execStartPlace3Search)) {
            execStartPlace3Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[2].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[2].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(2,totalTime,mClubSearchDto.startPlaceLatLng3);
            // tabが見えるようにする
            inputRouteInfoForm3.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_brown;
            i = 2;

        } else if (checkRouteNumber(mClubSearchDto.startPlaceLatLng4, response.summary.start.coord.lat, response.summary.start.coord.lon, isPlaceWaypoint4, execStartPlace4Search)) {
            execStartPlace4Search = "1";

            // 合計移動時間
            SpannableStringBuilder totalTimeBuilder = new SpannableStringBuilder();
            totalTimeBuilder.append("\u7d04");
            int len = totalTimeBuilder.length();
            totalTimeBuilder.append(totalTime);
            totalTimeBuilder.setSpan(sBoldStyleSpan, len, totalTimeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextTotalTime[3].setText(totalTimeBuilder);
            // 到着地点名
            mTextDestPlace[3].setText(selectClubListDto.clubName);
            setDetailRouteTimeOnMapView(3,totalTime,mClubSearchDto.startPlaceLatLng4);
            // tabが見えるようにする
            inputRouteInfoForm4.setVisibility(View.VISIBLE);
            // 色を設定
            styleColor = R.color.color_detail_route_purple;
            i = 3;
        }

        //車の軌跡の色を表示する色に変更する
        lineStringStyle.setColor(getResources().getColor(styleColor, getTheme()));
        //MAPに表示する
        layer.addLayerToMap();

        // This holds the name of the most recent "point" section and stays null until the first
        // one is seen.
        String mStatus = null;
        // Per-slot comma-separated leg times. Only the entry for the matched slot is filled during
        // one call.
        String ViaTotalTime1 = null;
        String ViaTotalTime2 = null;
        String ViaTotalTime3 = null;
        String ViaTotalTime4 = null;
        // Per-slot flag, 1 once a via-point section was seen for that slot in this response.
        int ParkingFrom1 = 0;
        int ParkingFrom2 = 0;
        int ParkingFrom3 = 0;
        int ParkingFrom4 = 0;

        // Sections come as a flat list: each "point" entry sets mStatus to that point's name, and
        // every non-point section after it is read according to the last point seen. Example:
        // [point start, 30, point via, 20, point via, 15, point goal] gives start time 30, via
        // rows 20 and 15.
        for (int j = 0; j < response.sections.size(); j++) {
            RouteSectionItemDto routeSectionItemDto = response.sections.get(j);
            if ("point".equals(routeSectionItemDto.type)) {
                mStatus = routeSectionItemDto.name;
            } else if ("start".equals(mStatus)) {
                // The first section after the start point is both displayed and used to begin the
                // slot's comma list. A later via-point leg in the same slot appends to this value.
                mStartToDestTime[i].setText(convertTime(routeSectionItemDto.time));
                switch (i) {
                    case 0:
                        ViaTotalTime1 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 1:
                        ViaTotalTime2 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 2:
                        ViaTotalTime3 = String.valueOf(routeSectionItemDto.time);
                        break;
                    case 3:
                        ViaTotalTime4 = String.valueOf(routeSectionItemDto.time);
                        break;
                }
            } else if ("\u7d4c\u7531\u5730".equals(mStatus)) {
                switch (i) {
                    case 0:
                        // 経由地の名称があり、表示欄が空の場合にだけ表示する
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace1NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime1)) {
                                    ViaTotalTime1 = ViaTotalTime1 + ",";
                                }
                                ViaTotalTime1 = ViaTotalTime1 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace1NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime1)) {
                                    ViaTotalTime1 = ViaTotalTime1 + ",";
                                }
                                ViaTotalTime1 = ViaTotalTime1 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace1NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace1NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        // This is set for any via-point section in slot 0, even when all three
                        // rows were already filled and nothing new was shown. It then lets
                        // ViaTotalTime1 replace the "0" default below.
                        ParkingFrom1 = 1;
                        break;
                    case 1:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace2NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime2)) {
                                    ViaTotalTime2 = ViaTotalTime2 + ",";
                                }
                                ViaTotalTime2 = ViaTotalTime2 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace2NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime2)) {
                                    ViaTotalTime2 = ViaTotalTime2 + ",";
                                }
                                ViaTotalTime2 = ViaTotalTime2 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace2NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace2NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom2 = 1;
                        break;
                    case 2:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace3NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime3)) {
                                    ViaTotalTime3 = ViaTotalTime3 + ",";
                                }
                                ViaTotalTime3 = ViaTotalTime3 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace3NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime3)) {
                                    ViaTotalTime3 = ViaTotalTime3 + ",";
                                }
                                ViaTotalTime3 = ViaTotalTime3 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace3NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace3NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom3 = 1;
                        break;
                    case 3:
                        if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[0])
                                && StringUtil.isEmpty(mViaPoint[i][0].getText())) {
                            mViaPoint[i][0].setText(mClubSearchDto.viaPlace4NameList[0]);
                            mViaPointLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][0].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][0].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime4)) {
                                    ViaTotalTime4 = ViaTotalTime4 + ",";
                                }
                                ViaTotalTime4 = ViaTotalTime4 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[1])
                                && StringUtil.isEmpty(mViaPoint[i][1].getText())) {
                            mViaPoint[i][1].setText(mClubSearchDto.viaPlace4NameList[1]);
                            mViaPointLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][1].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][1].setText(convertTime(routeSectionItemDto.time));
                            // 到着地への最後の区間以外は時間を連結する
                            if (j != response.sections.size() - 2) {
                                if (!StringUtil.isEmpty(ViaTotalTime4)) {
                                    ViaTotalTime4 = ViaTotalTime4 + ",";
                                }
                                ViaTotalTime4 = ViaTotalTime4 + routeSectionItemDto.time;
                            }
                        } else if (!StringUtil.isEmpty(mClubSearchDto.viaPlace4NameList[2])
                                && StringUtil.isEmpty(mViaPoint[i][2].getText())) {
                            mViaPoint[i][2].setText(mClubSearchDto.viaPlace4NameList[2]);
                            mViaPointLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTimeLayout[i][2].setVisibility(View.VISIBLE);
                            mViaPointToDestTime[i][2].setText(convertTime(routeSectionItemDto.time));
                        }
                        ParkingFrom4 = 1;
                        break;
                }
            }
        }

        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace1Search) && StringUtil.isEmpty(mWaypointTimeList[0])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom1 != 0) {
                viaTime = ViaTotalTime1;
            }
            // The slot number in the entry is 1-based, while the array index is 0-based.
            mWaypointTimeList[0] = "1(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace2Search) && StringUtil.isEmpty(mWaypointTimeList[1])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom2 != 0) {
                viaTime = ViaTotalTime2;
            }
            mWaypointTimeList[1] = "2(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace3Search) && StringUtil.isEmpty(mWaypointTimeList[2])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom3 != 0) {
                viaTime = ViaTotalTime3;
            }
            mWaypointTimeList[2] = "3(" + viaTime + ")";
        }
        // ルート検索済みで、経由地の時間がまだ設定されていない場合
        if ("1".equals(execStartPlace4Search) && StringUtil.isEmpty(mWaypointTimeList[3])) {
            String viaTime = "0";
            // 経由地を通過した場合はその時間を使う
            if (ParkingFrom4 != 0) {
                viaTime = ViaTotalTime4;
            }
            mWaypointTimeList[3] = "4(" + viaTime + ")";
        }
    }

}
