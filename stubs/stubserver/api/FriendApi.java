/*
 * Stand-in for the app server's play-partner endpoints (the real server can't be had): the
 * member's friends and groups (list, register, update, delete, ask to link, invitation text,
 * group edits and order) and the parties of a booking (who plays in which group). Friend calls
 * come both as JSON (Retrofit) and as form bodies (netWorkManager); both are read.
 */
package stubserver.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.ApiServer.Refusal;
import stubserver.api.Members.Friend;
import stubserver.api.Members.Group;
import stubserver.api.Members.Member;
import stubserver.api.Members.Reservation;

import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;
import static stubserver.api.ApiServer.ymd;

final class FriendApi {

    private FriendApi() {
    }

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static void register(ApiServer s) {
        s.route("/friend/list/", Access.MEMBER_401, FriendApi::list);
        s.route("/friend/register/", Access.MEMBER_401, FriendApi::add);
        s.route("/friend/update/", Access.MEMBER_401, FriendApi::update);
        s.route("/friend/delete/", Access.MEMBER_401, FriendApi::delete);
        s.route("/friend/request/", Access.MEMBER_401, FriendApi::apply);
        s.route("/friend/issue/", Access.MEMBER_401, FriendApi::issue);
        s.route("/group/update/", Access.MEMBER_401, FriendApi::groupUpdate);
        s.route("/group/priority/", Access.MEMBER_401, FriendApi::groupPriority);
        s.route("/party/", Access.MEMBER, c -> party(c, false));
        s.route("/party/info/", Access.MEMBER_401, c -> party(c, true));
        s.route("/party/register/", Access.MEMBER_401, FriendApi::partyRegister);
    }

    private static List<String> groupsOf(Member m, String friendId) {
        List<String> ids = new ArrayList<>();
        synchronized (m.groups) {
            for (Group g : m.groups) {
                if (g.friendIds.contains(friendId)) {
                    ids.add(g.id);
                }
            }
        }
        return ids;
    }

    private static JsonObject friend(Member m, Friend f) {
        return o("friendId", f.id, "friendName", f.name, "friendMailaddress", f.mail,
                "approvalStatus", f.approvalStatus, "newFlg", f.newFlg, "groupId", groupsOf(m, f.id),
                "createdDate", f.created.format(CREATED));
    }

    private static List<JsonObject> groups(Member m) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (m.groups) {
            for (Group g : m.groups) {
                out.add(o("groupId", g.id, "groupName", g.name, "groupCount", g.friendIds.size()));
            }
        }
        return out;
    }

    /** friendList (newest first, paged) and groupList; a friend is new until first listed. */
    private static JsonObject lists(Call call, JsonObject results) {
        Member m = call.member();
        List<Friend> friends;
        synchronized (m.friends) {
            friends = new ArrayList<>(m.friends);
        }
        friends.sort((a, b) -> b.created.compareTo(a.created));
        List<JsonObject> out = new ArrayList<>();
        for (Friend f : ApiServer.page(results, friends, call, 100)) {
            out.add(friend(m, f));
            f.newFlg = "0";
        }
        results.add("friendList", ApiServer.json(out));
        results.add("groupList", ApiServer.json(groups(m)));
        results.add("auth", ApiServer.auth(call));
        return results;
    }

    private static JsonObject list(Call call) {
        return lists(call, new JsonObject());
    }

    private static Friend friendOf(Call call, String friendId) {
        Friend f = call.member().friend(friendId);
        if (f == null) {
            throw ApiServer.notFound("友だちが見つかりませんでした");
        }
        return f;
    }

    private static void setGroups(Member m, String friendId, List<String> groupIds) {
        synchronized (m.groups) {
            for (Group g : m.groups) {
                g.friendIds.remove(friendId);
                if (groupIds.contains(g.id)) {
                    g.friendIds.add(friendId);
                }
            }
        }
    }

    /** Adds the friends in friendInfo (JSON) or the one in friendName/friendMailaddress (form). */
    private static JsonObject add(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        List<JsonObject> infos = call.objects("friendInfo");
        if (infos.isEmpty()) {
            infos = List.of(o("friendName", call.s("friendName"), "friendMailaddress", call.s("friendMailaddress", "")));
        }
        for (JsonObject info : infos) {
            String name = text(info, "friendName");
            if (name.isBlank()) {
                throw ApiServer.badRequest("名前を入力してください");
            }
            Friend f = m.addFriend(name.trim(), text(info, "friendMailaddress"), java.time.LocalDateTime.now());
            f.newFlg = "1";
            List<String> groupIds = new ArrayList<>();
            if (info.has("groupId") && info.get("groupId").isJsonArray()) {
                for (JsonElement g : info.getAsJsonArray("groupId")) {
                    groupIds.add(g.getAsString());
                }
            }
            setGroups(m, f.id, groupIds);
        }
        return lists(call, new JsonObject());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static JsonObject update(Call call) {
        call.spendOnetimeToken();
        Friend f = friendOf(call, call.required("friendId"));
        String name = call.s("friendName");
        if (name != null) {
            if (name.isBlank()) {
                throw ApiServer.badRequest("名前を入力してください");
            }
            f.name = name.trim();
        }
        if (call.s("friendMailaddress") != null) {
            f.mail = call.s("friendMailaddress");
        }
        if (call.json != null && call.json.has("groupId") || call.params.containsKey("groupId[0]")) {
            setGroups(call.member(), f.id, call.list("groupId"));
        }
        return o("auth", ApiServer.auth(call), "friendInfo", friend(call.member(), f));
    }

    private static JsonObject delete(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        List<String> ids = call.list("friendId");
        if (ids.isEmpty()) {
            throw ApiServer.badRequest("削除する友だちを選択してください");
        }
        for (String id : ids) {
            Friend f = friendOf(call, id);
            m.friends.remove(f);
            setGroups(m, id, List.of());
        }
        return lists(call, new JsonObject());
    }

    /** Asks a friend to link accounts: approvalStatus 1 until the friend accepts the invitation. */
    private static JsonObject apply(Call call) {
        call.spendOnetimeToken();
        Friend f = friendOf(call, call.required("friendId"));
        if (!"2".equals(f.approvalStatus)) {
            f.approvalStatus = "1";
        }
        return o("auth", ApiServer.auth(call));
    }

    /** The invitation text to send the friend; its link (on the site) links the accounts. */
    private static JsonObject issue(Call call) {
        call.spendOnetimeToken();
        Friend f = friendOf(call, call.required("friendId"));
        String code = call.server.members.nextId("I") + Integer.toHexString(f.id.hashCode());
        call.server.members.invitations.put(code, new String[]{call.member().id, f.id});
        if (!"2".equals(f.approvalStatus)) {
            f.approvalStatus = "1";
        }
        String link = call.server.baseUrl() + "/my/friend/accept/?code=" + code;
        return o("auth", ApiServer.auth(call), "friendInfo", o("friendRequestTittle", "ゴルフ仲間登録のお願い",
                "friendRequestBody", f.name + "さん\n" + call.member().nickname
                        + "さんからゴルフ仲間の登録依頼が届いています。\n下記のURLから登録してください。\n" + link));
    }

    /** No groupId: a new group; empty groupName: the group is deleted; else renamed and refilled. */
    private static JsonObject groupUpdate(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        String groupId = call.s("groupId", "");
        String name = call.s("groupName", "").trim();
        List<String> friendIds = call.list("friendId");
        for (String id : friendIds) {
            friendOf(call, id);
        }
        synchronized (m.groups) {
            Group g = null;
            for (Group x : m.groups) {
                if (x.id.equals(groupId)) {
                    g = x;
                }
            }
            if (groupId.isEmpty()) {
                if (name.isEmpty()) {
                    throw ApiServer.badRequest("グループ名を入力してください");
                }
                g = new Group(call.server.members.nextId("G"), name);
                m.groups.add(g);
            } else if (g == null) {
                throw ApiServer.notFound("グループが見つかりませんでした");
            } else if (name.isEmpty()) {
                m.groups.remove(g);
                return lists(call, new JsonObject());
            }
            g.name = name;
            g.friendIds.clear();
            g.friendIds.addAll(friendIds);
        }
        return lists(call, new JsonObject());
    }

    /** groupInfo lists the groups in their new order. */
    private static JsonObject groupPriority(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        synchronized (m.groups) {
            List<Group> ordered = new ArrayList<>();
            for (JsonObject g : call.objects("groupInfo")) {
                String id = text(g, "groupId");
                m.groups.stream().filter(x -> x.id.equals(id)).findFirst().ifPresent(ordered::add);
            }
            for (Group g : m.groups) {
                if (!ordered.contains(g)) {
                    ordered.add(g);
                }
            }
            m.groups.clear();
            m.groups.addAll(ordered);
        }
        return o("auth", ApiServer.auth(call), "groupList", groups(m));
    }

    // ---------------------------------------------------------------- parties of a booking

    private static Reservation reservation(Call call) {
        Reservation r = call.member().reservation(call.required("reserveId"));
        if (r == null) {
            throw ApiServer.notFound("予約が見つかりませんでした");
        }
        return r;
    }

    /** The booking's parties; until the member sets them, one party of the member alone. */
    private static List<JsonObject> parties(Call call, Reservation r) {
        if (!r.parties.isEmpty()) {
            return r.parties;
        }
        JsonObject delegate = o("attenderType", "1", "userName", call.member().nickname, "friendId", "");
        // The party screens show startTime as it comes, so it comes as the clock reads (08:16).
        java.time.LocalTime time = r.time == null ? java.time.LocalTime.of(8, 0) : r.time;
        return List.of(o("partyId", r.id + "-1", "startFrameId", r.id, "courseName", r.nine,
                "startTime", String.format("%02d:%02d", time.getHour(), time.getMinute()), "playerAmount", str(r.players),
                "playerList", List.of(delegate), "version", str(r.partyVersion)));
    }

    private static JsonObject party(Call call, boolean withFriends) {
        Reservation r = reservation(call);
        List<JsonObject> parties = new ArrayList<>(parties(call, r));
        if ("1".equals(call.s("delegateOnly"))) {
            parties.removeIf(p -> !p.toString().contains("\"attenderType\":\"1\""));
        }
        JsonObject results = o("auth", ApiServer.auth(call), "clubName", r.club().name(), "playDate", ymd(r.date),
                "partyList", parties, "resultsAvailable", parties.size(), "resultsReturned", parties.size());
        if (withFriends) {
            lists(call, results);
            results.addProperty("resultsAvailable", parties.size());
            results.addProperty("resultsReturned", parties.size());
        }
        return results;
    }

    /** Replaces the parties; each must carry the current version and fit its player count. */
    private static JsonObject partyRegister(Call call) {
        call.spendOnetimeToken();
        Reservation r = reservation(call);
        List<JsonObject> parties = call.objects("partyInfo");
        for (JsonObject p : parties) {
            String version = text(p, "version");
            if (!version.isEmpty() && !version.equals(str(r.partyVersion))) {
                throw new Refusal(200, "ERROR", "VERSION_ERROR", "組の設定がほかで変更されました。もう一度お試しください");
            }
            JsonArray players = p.has("playerList") && p.get("playerList").isJsonArray()
                    ? p.getAsJsonArray("playerList") : new JsonArray();
            int amount = text(p, "playerAmount").isEmpty() ? 4 : Integer.parseInt(text(p, "playerAmount"));
            if (players.size() > amount) {
                throw ApiServer.badRequest("組の人数を超えています");
            }
            for (JsonElement e : players) {
                String friendId = text(e.getAsJsonObject(), "friendId");
                if (!friendId.isEmpty()) {
                    friendOf(call, friendId);
                }
            }
        }
        synchronized (r) {
            r.partyVersion++;
            r.parties = new ArrayList<>();
            for (JsonObject p : parties) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("version", str(r.partyVersion));
                r.parties.add(copy);
            }
        }
        return o("auth", ApiServer.auth(call), "clubName", r.club().name(), "playDate", ymd(r.date),
                "partyList", r.parties);
    }
}
