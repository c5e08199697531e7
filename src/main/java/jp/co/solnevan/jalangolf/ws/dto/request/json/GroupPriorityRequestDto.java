package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto;

/**
 * グループの優先順位を変更リクエストするDto.
 *
 */
public class GroupPriorityRequestDto extends BaseJsonRequestDto {

    // Version 共通
    @SuppressSonar
    public String apiVersion;
    // ワンタイムトークン
    @SuppressSonar
    public String onetimeToken;
    // ユニットグループ情報
    @SuppressSonar
    public ArrayList<GroupDto> groupInfo;
}
