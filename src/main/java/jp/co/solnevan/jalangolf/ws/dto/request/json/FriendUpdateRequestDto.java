package jp.co.solnevan.jalangolf.ws.dto.request.json;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

/**
 * 友達情報更新リクエストDto.
 *
 */
public class FriendUpdateRequestDto extends BaseJsonRequestDto {

    /** バージョン. */
    @SuppressSonar
    public String apiVersion;
    /** ワンタイムトークン. */
    @SuppressSonar
    public String onetimeToken;
    /** 相手のユーザID. */
    @SuppressSonar
    public String friendId;
    /** 相手の表示名. */
    @SuppressSonar
    public String friendName;
    /** 相手のメールアドレス. */
    @SuppressSonar
    public String friendMailaddress;
    /** グループID. */
    @SuppressSonar
    public ArrayList<String> groupId;
}
