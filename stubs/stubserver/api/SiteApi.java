/*
 * Stand-in for the booking site's pages that the app reads or that finish a flow it starts (the
 * real site can't be had): the JSON documents with the app's flags and the master versions, and
 * the page a friend opens from an invitation, which links the two accounts.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;

import static stubserver.api.ApiServer.o;

final class SiteApi {

    private SiteApi() {
    }

    static void register(ApiServer s) {
        // The app's flag document: disable 1 would turn the listed app versions off.
        s.route("/doc/ap/json/android_appFlg", Access.RAW, c -> o("rows", o("status", "OK",
                "row", o("cd", "android", "disable", "0", "versions", List.of()))));
        s.route("/doc/ap/json/master_version", Access.RAW, SiteApi::masterVersion);
        s.route("/my/friend/accept/", Access.RAW, SiteApi::acceptInvitation);
    }

    /** The versions of the masters the app caches (enumMaster, area, highway). */
    private static JsonObject masterVersion(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : Catalog.MASTER_VERSIONS.entrySet()) {
            rows.add(o("name", e.getKey(), "version", e.getValue()));
        }
        JsonObject document = o("status", "OK", "row", rows);
        // The document is read as {"results": ...}; "rows" carries the same, as the flag document does.
        return o("results", document, "rows", document.deepCopy());
    }

    private static JsonObject acceptInvitation(Call call) {
        String[] memberAndFriend = call.server.members.invitations.remove(call.s("code", ""));
        if (memberAndFriend == null) {
            throw ApiServer.notFound("the invitation is not valid");
        }
        Members.Friend f = call.server.members.get(memberAndFriend[0]).friend(memberAndFriend[1]);
        if (f == null) {
            throw ApiServer.notFound("the invitation is not valid");
        }
        f.approvalStatus = "2";
        return o("html", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>ゴルフ仲間登録</title></head>"
                + "<body><p>ゴルフ仲間に登録しました。</p></body></html>");
    }
}
