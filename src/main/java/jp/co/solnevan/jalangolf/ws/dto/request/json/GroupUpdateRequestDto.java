package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.List;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * フレンドグループの追加・更新をリクエストするDto.
 *
 */
public class GroupUpdateRequestDto extends BaseJsonRequestDto {
    // Version 共通
    @SuppressSonar
    public String apiVersion;
    // ワンタイムトークン
    @SuppressSonar
    public String onetimeToken;
    // グループID(新規の場合は空)
    @SuppressSonar
    public String groupId;
    // グループ名
    @SuppressSonar
    public String groupName;
    // グループに属するフレンドのID
    @SuppressSonar
    public List<String> friendId;
}
