package jp.co.solnevan.jalangolf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.TopInformationDto;
import jp.co.solnevan.jalangolf.util.VersionUtil;

import calvizo.core.util.StringUtil;

/**
 * お知らせ情報アダプタ
 */
public class NotificationInfoAdapter extends ArrayAdapter<HashMap<String, String>> {
    private final List<HashMap<String, String>> items; // 渡された配列のコード用変数
    private final LayoutInflater inflater;
    private final List<String> midokuList;
    private final Context context;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param resource View
     * @param items お知らせ情報のリスト
     * @param midokuList 未読ニュースのリスト
     */
    public NotificationInfoAdapter(Context context, int resource, List<HashMap<String, String>> items, List<String> midokuList){
        super(context,resource,items);
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.midokuList = midokuList;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 新しく列を作る必要がある場合はinflate/それ以外はcovertViewを使いまわして高速化
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.parts_cassette_news, null);
            holder = new ViewHolder();
            holder.newsCellFrameLayout = convertView.findViewById(R.id.parts_news_cassette_relativeLayout);
            holder.newsLabelTextView = convertView.findViewById(R.id.listSectionBar);
            holder.newsTitleTextView = convertView.findViewById(R.id.parts_news_cassette_title_textview);
            holder.newsLinkArrowView = convertView.findViewById(R.id.parts_news_cassette_arrow_imageView);
            holder.newsNewIcon = convertView.findViewById(R.id.parts_news_cassette_new);
            holder.llItem = convertView.findViewById(R.id.parts_list_section_item);
            holder.dividerLine = convertView.findViewById(R.id.search_history_sort_divider_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 指定row番目のデータを呼び出し
        HashMap<String, String> data = items.get(position);
        if ("section".equals(data.get("type"))) {
            // セクション
            holder.newsLabelTextView.setText(data.get("title"));
            holder.newsLabelTextView.setVisibility(TextView.VISIBLE);
            holder.llItem.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
            holder.newsLabelTextView.setFocusable(true);
            holder.newsLabelTextView.setFocusableInTouchMode(true);
            if(!checkShowSection(data)){
                holder.newsLabelTextView.setVisibility(TextView.GONE);
            }

        } else if ("news".equals(data.get("type"))) {
            // お知らせ情報
            TopInformationDto dto;
            dto = new TopInformationDto();
            refillTopInfo(dto, data);
            // お知らせ情報の出力チェック
            checkShowInfo(dto, holder, position);
            // 既読の場合は色付けを変更
            checkReadInfo(dto, holder);
        }
        return convertView;
    }

    /**
     * お知らせ情報の出力チェック
     * @param dto DTO
     * @param holder ViewHolder
     * @param position 位置
     */
    private void checkShowInfo(TopInformationDto dto, ViewHolder holder, int position) {
        if(!StringUtil.isNotBlank(dto.title) || !StringUtil.isNotEmpty(dto.platform) || !dto.platform.contains("a") || !StringUtil.isNotEmpty(dto.kikan_from) || !StringUtil.isNotEmpty(dto.kikan_to)) {
            holder.llItem.setVisibility(View.GONE);
        } else {
            // 現在日時を取得
            @SuppressLint("SimpleDateFormat") SimpleDateFormat smp = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
            Date now = new Date();
            Date dateFrom = null;
            Date dateTo = null;

            try {
                dateFrom = smp.parse(dto.kikan_from);
                dateTo = smp.parse(dto.kikan_to);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            checkShowTerm(now, dateFrom, dateTo, dto, holder, position);
        }
    }

    /**
     * お知らせ期間のチェック(条件を満たす場合、出力する)
     * @param now 現在の時刻
     * @param dateFrom 出力開始日時
     * @param dateTo 出力終了日時
     * @param dto DTO
     * @param holder ViewHolder
     * @param position 位置
     */
    private void checkShowTerm(Date now, Date dateFrom, Date dateTo, TopInformationDto dto, ViewHolder holder, int position) {
        if ((now.after(dateFrom) || now.equals(dateFrom)) && now.before(dateTo)) {
            //データ出力処理
            holder.newsTitleTextView.setText(dto.title);
            holder.newsLabelTextView.setVisibility(TextView.GONE);
            holder.llItem.setVisibility(View.VISIBLE);
            if(position > 0 && (items.get(position - 1) != null)) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            holder.newsLabelTextView.setFocusable(false);
            holder.newsLabelTextView.setFocusableInTouchMode(false);

            // バージョンチェックを行う
            checkShowVersion(dto, holder);
            // URLが設定されていない場合に対応する
            checkUrlLink(dto, holder);

        } else {
            // 期間外の場合は非表示にする
            holder.llItem.setVisibility(View.GONE);
        }

    }

    /**
     * バージョンのチェック
     * @param dto DTO
     * @param holder ViewHolder
     */
    private void checkShowVersion(TopInformationDto dto, ViewHolder holder) {
        if(StringUtil.isNotEmpty(dto.ver_from)) {
            if(VersionUtil.compareVersion(dto.ver_from, "3.111.1") == -1) {
                holder.llItem.setVisibility(View.GONE);
            }
        }

        if(StringUtil.isNotEmpty(dto.ver_to)) {
            if(VersionUtil.compareVersion("3.111.1", dto.ver_to) != 1) {
                holder.llItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * URL の状態チェック
     */
    private void checkUrlLink(TopInformationDto dto, ViewHolder holder) {
        if (StringUtil.isEmpty(dto.url)) {
            holder.newsLinkArrowView.setVisibility(View.GONE);
            holder.newsCellFrameLayout.setForeground(null);
        }
    }

    /**
     * 既読をチェックする
     * @param dto DTO
     * @param holder ViewHolder
     */
    private void checkReadInfo(TopInformationDto dto, ViewHolder holder) {
        if (midokuList.contains(dto.id)) {
            // 未読のパーツ
            holder.newsTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.golf_main_green));
            holder.newsTitleTextView.setTypeface(null, Typeface.BOLD);
            holder.newsNewIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newsTitleTextView.setTextColor(ContextCompat.getColor(context, R.color.golf_TextColor2));
            holder.newsTitleTextView.setTypeface(null, Typeface.NORMAL);
            holder.newsNewIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 表示可能かどうかをチェックする
     * @param dto DTO
     */
    private boolean checkShowInfo(TopInformationDto dto) {
        // 1 は表示不可
        int flag = 1;

        // タイトルと表示期間とプラットフォームが存在かつ、プラットフォームにAndroidが含んでいる場合以外は何もしない
        if (StringUtil.isNotBlank(dto.title) && StringUtil.isNotEmpty(dto.platform) && dto.platform.contains("a") && StringUtil.isNotEmpty(dto.kikan_from) && StringUtil.isNotEmpty(dto.kikan_to)) {
            // 現在日時を取得
            @SuppressLint("SimpleDateFormat") SimpleDateFormat smp = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
            Date now = new Date();
            Date dateFrom = null;
            Date dateTo = null;

            try {
                dateFrom = smp.parse(dto.kikan_from);
                dateTo = smp.parse(dto.kikan_to);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 期間内の場合データ出力する
            if ((now.after(dateFrom) || now.equals(dateFrom)) && now.before(dateTo)) {
                flag = 0;

                if(StringUtil.isNotEmpty(dto.ver_from)) {
                    if(VersionUtil.compareVersion(dto.ver_from, "3.111.1") == -1) {
                        flag = 1;
                    }
                }

                if(StringUtil.isNotEmpty(dto.ver_to)) {
                    if(VersionUtil.compareVersion("3.111.1", dto.ver_to) != 1) {
                        flag = 1;
                    }
                }
            }
        }
        return flag != 1;
    }

    /**
     * mapの値をDTOに詰め直す
     * @param dto DTO
     * @param data mapデータ
     */
    private void refillTopInfo(TopInformationDto dto , HashMap<String, String> data){
        dto.id = data.get("id");
        dto.kikan_from = data.get("kikan_from");
        dto.kikan_to = data.get("kikan_to");
        dto.ver_from = data.get("ver_from");
        dto.ver_to = data.get("ver_to");
        dto.title = data.get("title");
        dto.url = data.get("url");
        dto.platform = data.get("platform");
        dto.browser = Boolean.parseBoolean(data.get("browser"));
    }

    /**
     * セクション配下に表示可能なお知らせがあるかチェック
     * @param data Map
     */
    private boolean checkShowSection(HashMap<String, String> data) {
        TopInformationDto dto;
        boolean isAfter = false;
        List<Boolean> isAfterList = new ArrayList<>();
        boolean isContinue = false;
        for (HashMap<String, String> item : items) {
            if (isContinue) {
                if ("news".equals(item.get("type"))) {
                    dto = new TopInformationDto();
                    refillTopInfo(dto, item);
                    isAfterList.add(checkShowInfo(dto));
                } else {
                    isContinue = false;
                }
            }
            if (item.equals(data)) {
                isContinue = true;
            }
        }
        if (!CollectionUtils.isEmpty(isAfterList)) {
            if (isAfterList.contains(true)) {
                isAfter = true;
            }
        }
        return isAfter;
    }

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        private FrameLayout newsCellFrameLayout; //お知らせセルのFrameLayout
        private TextView newsLabelTextView; //セクションのlabel
        private TextView newsTitleTextView; // カセットタイトル
        private ImageView newsLinkArrowView; // カセットタイトルの矢印View
        private ImageView newsNewIcon;//　未読iconのImageView
        private LinearLayout llItem;
        private View dividerLine;
    }
}
