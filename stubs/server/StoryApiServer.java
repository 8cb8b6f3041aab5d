/*
 * Stand-in for the story API server (issue 6). The real server can't be had, so this small server
 * answers the paths that RestApi (and the ApiReqModel params) name, in the envelope RestCall
 * unwraps: {"Status":200,"ServerTime":"yyyy-MM-dd HH:mm:ss","Result":...}; any other Status is an
 * error whose Result carries ErrorMsg (551 ends the session in the app). It holds its own small
 * catalogue (anchors, albums, stories with generated WAV audio, videos, tags) and keeps users,
 * sessions, favourites, follows, history, comments, orders and messages in memory.
 * Payment is not rebuilt: orders are created and always answer unpaid (status 217).
 *
 * Start:  java stubs/server/StoryApiServer.java [port]      (default 8090, binds 127.0.0.1)
 * App:    -Dstory.api.domain=http://127.0.0.1:8090  (the URL prefix, e.g. /v1.0.0/, is ignored)
 * Option: -Dstory.rsa.key=FILE  PKCS#8 PEM private key to read RSA-encrypted passwords.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class StoryApiServer {

    // ---------------------------------------------------------------- errors and statuses
    /** Status codes the app's callbacks react to. */
    static final int BAD_PARAM = 201, NOT_FOUND = 202, STORY_GONE = 203, NO_BEANS = 205, UNPAID = 217,
            NOT_LOGGED_IN = 550, SESSION_ENDED = 551, UNKNOWN_PATH = 404;

    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String msg) { super(msg); this.status = status; }
    }

    static ApiError err(int status, String msg) { return new ApiError(status, msg); }

    // ---------------------------------------------------------------- data
    static final class User {
        int id; String mobile, pwd, nick, avatar = "", brief = "", sex = "0", inviteCode;
        boolean anchor, official; int beans, points, signDays; long vipEnd; String lastSign = "";
        Integer inviter; long created = System.currentTimeMillis();
        Map<String, Object> baby, address;
        final List<Map<String, Object>> babies = new ArrayList<>();
        final Set<String> favs = new LinkedHashSet<>(), praised = new HashSet<>();
        final Set<Integer> follows = new LinkedHashSet<>(), bought = new LinkedHashSet<>();
        final LinkedList<Integer> history = new LinkedList<>();
        final List<Map<String, Object>> beanLog = new ArrayList<>(), pointLog = new ArrayList<>(),
                notices = new ArrayList<>(), feedback = new ArrayList<>(), files = new ArrayList<>(),
                takeouts = new ArrayList<>();
    }

    record Tag(int id, int group, String name) {}
    record Album(int id, int anchor, int type, int contentType, String title, String brief, String price,
                 int[] tags, List<Integer> stories) {}
    static final class Story {
        int id, album, anchor, secs, plays, praises; String title, text; int[] notes;
    }
    static final class Video {
        int id, anchor, secs, plays, cate; String title, text; final Set<Integer> likes = new LinkedHashSet<>();
    }
    static final class Comment {
        int id, user; String target, text; long time = System.currentTimeMillis(); final Set<Integer> praise = new HashSet<>();
    }
    static final class Order {
        String sn, kind, product, title, price; int user; long time = System.currentTimeMillis(); boolean paid;
    }
    record Code(String code, String type, long expires) {}
    record Session(int user, long expires) {}
    record Upload(byte[] data, String type) {}

    static final long SESSION_MS = 30L * 24 * 3600 * 1000, CODE_MS = 5 * 60 * 1000;
    static final String[] GROUPS = {"", "故事分类", "儿歌音乐"};
    static final String[] VIDEO_CATES = {"", "动画", "手工"};

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Tag> tags = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Story> stories = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final List<String> inviteNews = new ArrayList<>();
    final List<Map<String, Object>> faq = new ArrayList<>(), reports = new ArrayList<>();
    final SecureRandom rnd = new SecureRandom();
    int nextUser = 10001, nextComment = 1, nextNotice = 1, nextFeedback = 1, nextOrder = 1, nextFile = 1, nextBaby = 1;
    PrivateKey rsaKey;

    // ---------------------------------------------------------------- catalogue
    void seed() {
        anchor(9001, "月亮姐姐", "每晚讲一个温柔的童话", true);
        anchor(9002, "科学爸爸", "用故事讲清楚身边的科学", false);
        anchor(9003, "小鹿老师", "儿歌和睡前音乐", false);
        tag(101, 1, "童话"); tag(102, 1, "寓言"); tag(103, 1, "科普"); tag(201, 2, "儿歌"); tag(202, 2, "睡前");
        album(1, 9001, 0, "森林童话集", "小动物们在森林里的故事", "0", new int[]{101, 202},
                "小兔子找月亮", "狐狸和葡萄园", "大熊的冬天");
        album(2, 9002, 1, "小小科学家", "为什么天是蓝的？一起听答案", "9.90", new int[]{103},
                "天空为什么是蓝色", "彩虹从哪里来", "种子怎样发芽");
        album(3, 9003, 3, "晚安儿歌", "VIP 会员免费收听的睡前儿歌", "6.00", new int[]{201, 202},
                "摇篮曲", "小星星");
        album(4, 9001, 0, "动物寓言", "短小的寓言，讲大大的道理", "0", new int[]{102},
                "龟兔赛跑", "乌鸦喝水");
        video(1, 9002, 1, "会跳舞的纸片人", "一段三秒钟的手工动画");
        video(2, 9003, 2, "折一只纸船", "跟着小鹿老师折纸船");
        faq("账号与登录", "收不到验证码怎么办？", "验证码5分钟内有效，一分钟内只能获取一次，请稍后重新获取。",
                "怎样设置登录密码？", "用验证码登录后，在“设置-账号与安全”里设置密码，以后可用手机号和密码登录。");
        faq("收听与购买", "为什么有的故事不能播放？", "付费专辑需要购买，VIP专辑开通会员即可收听；每张专辑的第一集都可以试听。",
                "宝豆怎么获得？", "在“我的钱包”充值宝豆，1元 = 10宝豆，可用宝豆购买专辑或开通会员。");
        Story st = stories.get(1); st.plays = 120;
        stories.get(6).plays = 48;
    }

    void anchor(int id, String nick, String brief, boolean official) {
        User u = new User(); u.id = id; u.nick = nick; u.brief = brief; u.anchor = true; u.official = official;
        u.inviteCode = "QB" + id; users.put(id, u);
    }

    /** A group of questions (title, answer, title, answer...) for the help screen. */
    void faq(String group, String... qa) {
        String gid = String.valueOf(faq.size() + 1); List<Map<String, Object>> child = new ArrayList<>();
        for (int i = 0; i < qa.length; i += 2) child.add(m("Id", gid + (i / 2 + 1), "Status", "1", "Sort", String.valueOf(i / 2 + 1), "ParentId", gid, "Title", qa[i],
                "Answer", qa[i + 1], "SolveNum", "0", "UnsolvedNum", "0", "Child", List.of()));
        faq.add(m("Id", gid, "Status", "1", "Sort", gid, "ParentId", "0", "Title", group, "Answer", "", "SolveNum", "0", "UnsolvedNum", "0", "Child", child));
    }

    void tag(int id, int group, String name) { tags.put(id, new Tag(id, group, name)); }

    void album(int id, int anchor, int type, String title, String brief, String price, int[] tagIds, String... titles) {
        List<Integer> ids = new ArrayList<>();
        for (String t : titles) {
            Story s = new Story(); s.id = stories.size() + 1; s.album = id; s.anchor = anchor; s.title = t;
            s.text = "《" + t + "》—— " + brief + "。";
            s.secs = 2 + s.id % 3;
            s.notes = new int[]{262 + 30 * (s.id % 5), 330 + 20 * (s.id % 4), 392, 349 - 10 * (s.id % 3)};
            stories.put(s.id, s); ids.add(s.id);
        }
        albums.put(id, new Album(id, anchor, type, 0, title, brief, price, tagIds, ids));
    }

    void video(int id, int anchor, int cate, String title, String text) {
        Video v = new Video(); v.id = id; v.anchor = anchor; v.cate = cate; v.title = title; v.text = text; v.secs = 3;
        videos.put(id, v);
    }

    // ---------------------------------------------------------------- media
    /** A short 8 kHz 16-bit mono WAV: the story's notes, one after another. */
    static byte[] wav(int[] notes, int secs) {
        int rate = 8000, n = rate * secs;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + 2 * n);
        out.writeBytes("RIFF".getBytes()); le(out, 36 + 2 * n, 4); out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, rate, 4); le(out, rate * 2, 4); le(out, 2, 2); le(out, 16, 2);
        out.writeBytes("data".getBytes()); le(out, 2 * n, 4);
        for (int i = 0; i < n; i++) {
            int f = notes[i * notes.length / n];
            double fade = Math.min(1, Math.min(i, n - i) / 400.0);
            le(out, (int) (8000 * fade * Math.sin(2 * Math.PI * f * i / rate)), 2);
        }
        return out.toByteArray();
    }

    static void le(ByteArrayOutputStream o, int v, int bytes) { for (int i = 0; i < bytes; i++) o.write(v >> (8 * i) & 0xff); }

    /** A 96x96 solid colour PNG, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- request
    final class Req {
        final String path, base; final Map<String, String> p = new HashMap<>(); final Map<String, Upload> files = new HashMap<>();
        String auth = ""; String extraCode;
        Req(String path, String base) { this.path = path; this.base = base; }

        String s(String k) { return p.getOrDefault(k, "").trim(); }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw err(BAD_PARAM, "缺少参数 " + k); return v; }
        int num(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        int needNum(String k) { String v = need(k); try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw err(BAD_PARAM, "参数 " + k + " 不是数字"); } }
        int off() { return Math.max(0, num("offset", 0)); }
        int lim() { int l = num("limit", 20); return l <= 0 ? 20 : Math.min(l, 100); }

        /** The session's user, or null for a guest; an unknown or expired token ends the session. */
        User user() {
            if (auth.isEmpty()) return null;
            Session s = sessions.get(auth);
            if (s == null || s.expires < System.currentTimeMillis()) { sessions.remove(auth); throw err(SESSION_ENDED, "登录已过期，请重新登录"); }
            return users.get(s.user);
        }
        User login() { User u = user(); if (u == null) throw err(NOT_LOGGED_IN, "请先登录"); return u; }
        String img(String key) { return base + "/img/" + key + ".png"; }
        String audio(Story s) { return base + "/media/story/" + s.id + ".wav"; }
    }

    // ---------------------------------------------------------------- json
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String json(Object o) { StringBuilder b = new StringBuilder(); json(o, b); return b.toString(); }

    static void json(Object o, StringBuilder b) {
        if (o == null) b.append("null");
        else if (o instanceof Number || o instanceof Boolean) b.append(o);
        else if (o instanceof Map<?, ?> map) {
            b.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : map.entrySet()) { if (!first) b.append(','); first = false; json(String.valueOf(e.getKey()), b); b.append(':'); json(e.getValue(), b); }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('['); boolean first = true;
            for (Object x : c) { if (!first) b.append(','); first = false; json(x, b); }
            b.append(']');
        } else {
            b.append('"');
            for (char ch : o.toString().toCharArray()) {
                switch (ch) {
                    case '"' -> b.append("\\\""); case '\\' -> b.append("\\\\"); case '\n' -> b.append("\\n");
                    case '\r' -> b.append("\\r"); case '\t' -> b.append("\\t");
                    default -> { if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch)); else b.append(ch); }
                }
            }
            b.append('"');
        }
    }

    static String now() { return time(System.currentTimeMillis()); }
    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    static String len(int secs) { return String.format("%02d:%02d", secs / 60, secs % 60); }

    // ---------------------------------------------------------------- beans (field names as the app's beans parse them)
    static <T> Map<String, Object> page(List<T> all, Req r) {
        int from = Math.min(r.off(), all.size()), to = Math.min(all.size(), from + r.lim());
        return m("List", new ArrayList<>(all.subList(from, to)), "Total", all.size());
    }

    static <T> Map<String, Object> pageOf(List<T> all, Req r, Function<T, Object> f) {
        Map<String, Object> pg = page(all, r);
        pg.put("List", ((List<?>) pg.get("List")).stream().map(x -> f.apply((T) x)).collect(Collectors.toList()));
        return pg;
    }

    static Map<String, Object> all(List<?> list) { return m("List", list, "Total", list.size()); }

    boolean vip(User u) { return u != null && u.vipEnd > System.currentTimeMillis(); }

    /** Free albums play; the first story of any other album is an audition; paid ones need buying, VIP ones VIP. */
    boolean canPlay(Story s, User u) {
        Album a = albums.get(s.album);
        if (a.type == 0 || a.stories.get(0) == s.id) return true;
        if (u == null) return false;
        return u.bought.contains(a.id) || (a.type == 3 && vip(u));
    }

    boolean fav(User u, String key) { return u != null && u.favs.contains(key); }
    int favCount(String key) { return (int) users.values().stream().filter(x -> x.favs.contains(key)).count(); }
    int fans(int id) { return (int) users.values().stream().filter(x -> x.follows.contains(id)).count(); }
    long commentCount(String target) { return comments.stream().filter(c -> c.target.equals(target)).count(); }
    int albumPlays(Album a) { return a.stories.stream().mapToInt(i -> stories.get(i).plays).sum(); }

    Map<String, Object> tagBean(Tag t, Req r) {
        return m("Id", t.id, "TagId", t.id, "TagName", t.name, "LabelId", t.id, "LabelName", t.name, "Txt", t.name,
                "Type", t.group, "Icon", r.img("tag" + t.id), "Cover", r.img("tag" + t.id), "Bg", "", "LinkUrl", "storyapp://storyapp.example/label?lid=" + t.id);
    }

    Map<String, Object> storyBean(Story s, User u, Req r) {
        Album a = albums.get(s.album); User an = users.get(s.anchor); boolean play = canPlay(s, u);
        String url = play ? r.audio(s) : "", cover = r.img("story" + s.id), key = "s:" + s.id;
        Tag t = tags.get(a.tags[0]);
        return m("Id", s.id, "StoryId", s.id, "ItemId", s.id, "VersionId", s.id, "OfficialId", s.id, "VoiceId", s.id, "LyricId", s.id,
                "AlbumId", a.id, "AlbumType", a.type, "AnchorId", an.id, "UserId", an.id, "AnchorNick", an.nick, "UserNick", an.nick,
                "UserNice", an.nick, "Author", an.nick, "AvatarUrl", r.img("user" + an.id), "Title", s.title, "SubTitle", a.title,
                "Content", s.text, "Introduction", s.text, "Description", s.text, "Cover", cover, "CoverUrl", cover, "Bg", cover,
                "Url", url, "OfficialUrl", url, "AssignVersionUrl", url, "MyVersionUrl", "", "OfficialUserNick", an.nick,
                "AssignUserNick", an.nick, "AssignVersionId", s.id, "OfficialVersionTitle", s.title, "AssignVersionTitle", s.title,
                "StoryLen", len(s.secs), "VoiceLen", len(s.secs), "PlayVersionLen", len(s.secs), "PlayCount", s.plays,
                "PlayCountNum", String.valueOf(s.plays), "PlayCountTxt", s.plays + "次", "FavoriteCount", favCount(key),
                "PraiseCount", s.praises, "IsPraise", u != null && u.praised.contains(key) ? 1 : 0, "CommentCount", commentCount(key),
                "IsFavorite", fav(u, key) ? 1 : 0, "IsPlay", play ? 1 : 0, "IsAudition", a.type != 0 && a.stories.get(0) == s.id ? 1 : 0,
                "IsDown", play ? 1 : 0, "IsMyStory", 0, "IsPayment", a.type == 1 ? 1 : 0, "IsFollow", u != null && u.follows.contains(an.id) ? 1 : 0,
                "TagId", t.id, "TagName", t.name, "CateName", t.name, "Status", "1", "CreateTime", "2024-01-0" + (1 + s.id % 9) + " 08:00:00",
                "Date", "2024-01-0" + (1 + s.id % 9), "ItemType", 1, "ContentType", 0, "ItemLength", s.secs, "Price", a.price);
    }

    /** One map serves SpecialInfo, StoryOrAlbumBean, AlbStoryInfo and the favourite list's items. */
    Map<String, Object> albumBean(Album a, User u, Req r) {
        User an = users.get(a.anchor); Story last = stories.get(a.stories.get(a.stories.size() - 1));
        return m("AlbumId", a.id, "ItemId", a.id, "Id", a.id, "ItemType", 2, "ContentType", a.contentType, "AlbumContentType", a.contentType,
                "Type", a.type, "AlbumType", a.type, "Title", a.title, "Recommend", a.brief, "RecommendDescription", a.brief,
                "Introduction", a.brief, "Cover", r.img("album" + a.id), "IndexCover", r.img("album" + a.id), "UserId", an.id, "UserNick", an.nick,
                "PlayCount", String.valueOf(albumPlays(a)), "PlayCountTxt", albumPlays(a) + "次", "Price", a.price, "OriginalPrice", a.price,
                "VipDiscounts", a.price, "ItemTotal", a.stories.size(), "ItemLength", a.stories.size(), "StoryCounts", a.stories.size(),
                "AlbumItemTotal", String.valueOf(a.stories.size()), "AlbumLen", a.stories.size() + "集", "NewItemTitle", last.title,
                "NewStoryTitle", last.title, "BuyUserCount", String.valueOf(users.values().stream().filter(x -> x.bought.contains(a.id)).count()),
                "IsFavorite", fav(u, "a:" + a.id) ? 1 : 0, "Status", 1, "Date", "2024-01-01", "UpdateInfo", "更新至第" + a.stories.size() + "集");
    }

    Map<String, Object> albumInfo(Album a, User u, Req r) {
        Map<String, Object> b = albumBean(a, u, r);
        b.putAll(m("Brief", a.brief, "Bg", r.img("album" + a.id), "StoryCount", a.stories.size(), "StoryLen", a.stories.size(),
                "IsBuy", u != null && u.bought.contains(a.id) ? 1 : 0, "VipBuyPrice", a.price, "NonePrice", a.price,
                "Tags", Arrays.stream(a.tags).mapToObj(t -> tagBean(tags.get(t), r)).toList(), "CourseIntroduction", a.brief,
                "SuitableCrowd", "3-8岁", "BuyUserCount", 0, "ItemLength", a.stories.size(), "CreateTime", "2024-01-01 08:00:00"));
        return b;
    }

    Map<String, Object> videoBean(Video v, User u, Req r) {
        return m("VideoId", String.valueOf(v.id), "Id", v.id, "ItemId", v.id, "ItemType", 5, "ContentType", 1, "Title", v.title,
                "Introduction", v.text, "Cover", r.img("video" + v.id), "PlayUrl", r.base + "/media/video/" + v.id + ".wav",
                "VideoLen", len(v.secs), "PlayCount", String.valueOf(v.plays), "PraiseCount", String.valueOf(v.likes.size()),
                "CommentCount", (int) commentCount("v:" + v.id), "IsLike", u != null && v.likes.contains(u.id) ? 1 : 0,
                "IsFavorite", fav(u, "v:" + v.id) ? 1 : 0, "IsPlay", 1, "IsDown", 1, "CateName", VIDEO_CATES[v.cate],
                "AlbumId", 0, "AlbumType", 0, "CreateTime", "2024-02-01 08:00:00", "UserNick", users.get(v.anchor).nick);
    }

    Map<String, Object> anchorBean(User a, User me, Req r) {
        int fans = fans(a.id);
        long works = albums.values().stream().filter(x -> x.anchor == a.id).count();
        return m("UserId", a.id, "Id", a.id, "UserNick", a.nick, "Brief", a.brief, "Desc", a.brief, "AvatarUrl", avatar(a, r),
                "Bg", r.img("bg" + a.id), "FansCount", fans, "FollowNum", a.follows.size(), "IsFollow", me != null && me.follows.contains(a.id) ? 1 : 0,
                "ProductNum", (int) works, "ListenerNum", fans, "ListenerNumTxt", fans + "位听众", "Type", a.official ? 1 : 0);
    }

    String avatar(User u, Req r) { return u.avatar.isEmpty() ? r.img("user" + u.id) : r.base + u.avatar; }

    Map<String, Object> commentBean(Comment c, User me, Req r) {
        User u = users.get(c.user);
        return m("CommentId", c.id, "UserId", u.id, "UserNick", u.nick, "AvatarUrl", avatar(u, r), "Content", c.text, "Comment", c.text,
                "CreateTime", time(c.time), "Time", time(c.time), "PraiseCount", c.praise.size(), "IsPraise", me != null && c.praise.contains(me.id) ? 1 : 0);
    }

    Map<String, Object> share(String title, String desc, String cover, String url) {
        return m("Title", title, "Description", desc, "Cover", cover, "Url", url);
    }

    Map<String, Object> userInfo(User u, Req r) {
        boolean signed = day(System.currentTimeMillis()).equals(u.lastSign);
        return m("UserId", u.id, "UserNick", u.nick, "AvatarUrl", avatar(u, r), "Brief", u.brief, "Mobile", u.mobile == null ? "" : u.mobile,
                "Sex", u.sex, "Bean", String.valueOf(u.beans), "Commission", "0", "IsSetPassword", u.pwd == null ? 0 : 1,
                "IsSign", signed ? 1 : 0, "IsNewSign", signed ? 1 : 0, "IsSignUser", signed ? 1 : 0, "SignInNum", u.signDays, "SignInPoints", 5,
                "TaskPoints", u.points, "StoryCount", u.files.size(), "FavoriteCount", u.favs.stream().filter(f -> !f.startsWith("a:")).count(),
                "AlbumFavoriteCount", u.favs.stream().filter(f -> f.startsWith("a:")).count(), "BuyCount", u.bought.size(),
                "Vip", vip(u) ? 1 : 0, "VipStatus", vip(u) ? 1 : 0, "VipType", vip(u) ? 1 : 0, "VipEndTime", vip(u) ? time(u.vipEnd) : "",
                "IsNewRedBag", 0, "IsNew", System.currentTimeMillis() - u.created < 60000 ? 1 : 0, "ShareProfit", "0", "ShareListen", "0",
                "Notice", m("MsgRed", unread(u)), "ConnectList", m(), "BabyInfo", u.baby, "IsSkipBind", 1, "InviteCode", u.inviteCode);
    }

    Map<String, Object> loginReturn(User u, Req r) {
        String token = hex(16);
        sessions.put(token, new Session(u.id, System.currentTimeMillis() + SESSION_MS));
        Map<String, Object> b = userInfo(u, r);
        b.put("Auth", token); b.put("Coupon", "0");
        return b;
    }

    String hex(int bytes) { byte[] b = new byte[bytes]; rnd.nextBytes(b); StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }

    int unread(User u) { return (int) u.notices.stream().filter(n -> !Boolean.TRUE.equals(n.get("Read"))).count(); }

    void notify(User u, String kind, Map<String, Object> body) {
        Map<String, Object> n = m("Kind", kind, "Read", false, "Id", nextNotice++, "SendTime", now(), "CreateTime", now());
        n.putAll(body); u.notices.add(0, n);
    }

    // ---------------------------------------------------------------- lookups
    Album album(Req r, String k) { Album a = albums.get(r.needNum(k)); if (a == null) throw err(NOT_FOUND, "专辑不存在"); return a; }
    Story story(Req r, String k) { Story s = stories.get(r.needNum(k)); if (s == null) throw err(STORY_GONE, "故事不存在或已下架"); return s; }
    Video video(Req r, String k) { Video v = videos.get(r.needNum(k)); if (v == null) throw err(NOT_FOUND, "视频不存在"); return v; }
    User anchorOf(Req r, String k) { User a = users.get(r.needNum(k)); if (a == null) throw err(NOT_FOUND, "用户不存在"); return a; }

    static String mobile(Req r) {
        String m = r.need("mobile");
        if (!m.matches("1\\d{10}")) throw err(BAD_PARAM, "手机号格式不正确");
        return m;
    }

    User byMobile(String mobile) { return users.values().stream().filter(u -> mobile.equals(u.mobile)).findFirst().orElse(null); }

    void useCode(String mobile, String code, String type) {
        Code c = codes.get(mobile);
        if (c == null || c.expires < System.currentTimeMillis()) throw err(BAD_PARAM, "验证码已过期，请重新获取");
        if (!c.code.equals(code) || (type != null && !type.isEmpty() && !type.equals(c.type))) throw err(BAD_PARAM, "验证码错误");
        if (type == null) codes.remove(mobile);
    }

    User register(String mobile) {
        User u = new User(); u.id = nextUser++; u.mobile = mobile; u.nick = defaultNick(u); u.inviteCode = "QB" + u.id;
        users.put(u.id, u);
        notify(u, "sys", m("Title", "欢迎来到故事城", "Content", "你的账号已创建，去首页听一个故事吧。", "LinkUrl", "storyapp://storyapp.example/main"));
        return u;
    }

    static String defaultNick(User u) { return "宝宝" + (u.mobile == null ? u.id : u.mobile.substring(7)); }

    /** Passwords come RSA-encrypted as "seconds|password"; plain text is accepted from curl. */
    String password(String field) {
        String v = field;
        if (v.length() >= 100 && v.matches("[A-Za-z0-9+/=]+")) {
            if (rsaKey == null) throw err(BAD_PARAM, "服务器未配置解密私钥（story.rsa.key），请用验证码登录");
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding"); c.init(Cipher.DECRYPT_MODE, rsaKey);
                v = new String(c.doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8);
            } catch (Exception e) { throw err(BAD_PARAM, "密码无法解密"); }
        }
        int bar = v.indexOf('|');
        if (bar > 0 && v.substring(0, bar).matches("\\d+")) v = v.substring(bar + 1);
        if (v.length() < 6) throw err(BAD_PARAM, "密码至少6位");
        return v;
    }

    List<Story> storiesOf(Predicate<Story> p) { return stories.values().stream().filter(p).collect(Collectors.toList()); }
    List<Album> albumsOf(Predicate<Album> p) { return albums.values().stream().filter(p).collect(Collectors.toList()); }
    static boolean has(int[] a, int v) { return Arrays.stream(a).anyMatch(x -> x == v); }

    Tag tagParam(Req r, String... keys) {
        for (String k : keys) { int id = r.num(k, 0); if (tags.containsKey(id)) return tags.get(id); }
        for (String k : keys) if (!r.s(k).isEmpty()) throw err(NOT_FOUND, "标签不存在");
        throw err(BAD_PARAM, "缺少参数 " + keys[0]);
    }

    /** Albums then stories carrying the tag, as StoryOrAlbumBean items. */
    List<Object> tagged(Tag t, User u, Req r) {
        List<Object> out = new ArrayList<>();
        albumsOf(a -> has(a.tags, t.id)).forEach(a -> out.add(albumBean(a, u, r)));
        storiesOf(s -> has(albums.get(s.album).tags, t.id)).forEach(s -> out.add(storyBean(s, u, r)));
        return out;
    }

    // ---------------------------------------------------------------- routes
    final Map<String, Function<Req, Object>> routes = new HashMap<>();

    void on(Function<Req, Object> h, String... paths) { for (String p : paths) routes.put(p, h); }

    void routes() {
        // ---- start-up and settings
        on(r -> {
            Session ses = sessions.get(r.auth);
            boolean in = ses != null && ses.expires > System.currentTimeMillis();
            String dev = r.s("deviceid").isEmpty() ? hex(8) : r.s("deviceid");
            List<Object> tabs = new ArrayList<>(List.of(m("Type", "CATE", "Name", "故事库", "Id", 0)));
            tags.values().forEach(t -> tabs.add(m("Type", "TAG", "Name", t.name, "Id", t.id)));
            List<Object> vtabs = new ArrayList<>();
            for (int i = 1; i < VIDEO_CATES.length; i++) vtabs.add(m("Type", "video", "Name", VIDEO_CATES[i], "Id", i));
            return m("IsLogin", m("Status", in ? 200 : SESSION_ENDED), "DeviceId", m("Status", 200, "Result", m("DeviceId", dev)),
                    "QCoin", m("Share", 0, "Sign", 5), "Tips", m("Record", ""), "TabsConfig", tabs, "VideoTabs", vtabs, "TaskList", List.of(),
                    "Update", m("Status", 200, "Result", m("VerCode", "", "LowVerCode", "", "LowMsg", "", "Url", "", "Feature", "")),
                    "AppScreen", m("Status", NOT_FOUND), "ContactInfo", m("WeChat", "", "Phone", ""), "IsSkipBind", 1, "CouponMenu", m("CouponSwitch", 0));
        }, "Common/Init/start");
        on(r -> m("VerCode", "", "LowVerCode", "", "LowMsg", "", "Url", "", "Feature", ""), "Common/Init/checkVersion");
        on(r -> { r.need("token"); return null; }, "Common/Init/addDeviceToken");
        on(r -> null, "Home/Index/getPopAd", "Vip/UserVip/popClick");
        on(r -> m("Share", share("故事城", "每天一个好故事", r.img("share"), "storyapp://storyapp.example/main"), "ShareSW", 1), "Xcx/QBStory/shareTxt");

        // ---- home and lists
        on(this::home, "Xcx/QBStory/indexStory", "Xcx/QBStory/indexBaby", "Home/Index/getIndex2");
        on(r -> blocks(r, "say"), "Xcx/QBStory/getSayPage", "Xcx/QBStory/getListenPage");
        on(r -> blocks(r, "vip"), "Xcx/QBStory/getVIPPage");
        on(r -> blocks(r, "look"), "Xcx/QBStory/getLookPage");
        on(r -> m("List", List.of(banner(r)), "Total", 1), "Xcx/QBStory/getAnchorPage");
        on(r -> {
            User me = r.user(); List<User> anchors = users.values().stream().filter(x -> x.anchor).collect(Collectors.toList());
            List<Object> follow = me == null ? List.of() : me.follows.stream().map(users::get).map(a -> anchorBean(a, me, r)).collect(Collectors.toList());
            List<Object> hot = anchors.stream().sorted(Comparator.comparingInt((User a) -> -fans(a.id))).limit(3).map(a -> (Object) anchorBean(a, me, r)).toList();
            return m("Follow", follow, "Hot", hot, "All", all(anchors.stream().map(a -> (Object) anchorBean(a, me, r)).toList()));
        }, "Anchor/Anchor/getAnchorIndex");
        on(r -> {
            Tag t = tagParam(r, "labelid", "tid", "id");
            Map<String, Object> pg = page(tagged(t, r.user(), r), r);
            pg.put("Label", m("Id", t.id, "Name", t.name, "Desc", GROUPS[t.group], "Banner", List.of()));
            return pg;
        }, "Xcx/QBStory/getDataByLabel", "Common/Tags/getAlbumListByTagId", "Common/Tags/getHotAlbumList");
        on(r -> m("Data", tagGroups(r)), "Common/Tags/getTagList", "Common/Tags/getTagPage", "Common/Tags/getCateTagPage");
        on(r -> {
            List<Object> ts = tags.values().stream().map(t -> (Object) tagBean(t, r)).toList();
            List<Object> as = users.values().stream().filter(x -> x.anchor).map(a -> (Object) anchorBean(a, r.user(), r)).toList();
            return m("Hot", m("Title", "热门标签", "More", "", "CountPerLine", 4, "List", ts), "Rec", m("Title", "推荐", "More", "", "CountPerLine", 4, "List", ts),
                    "Age", m("Title", "年龄", "More", "", "CountPerLine", 4, "List", List.of()), "Author", m("Title", "主播", "More", "", "CountPerLine", 4, "List", as));
        }, "Common/Tags/getCateTagIndexPage");
        on(r -> {
            Tag t = tagParam(r, "tid", "id", "ttid"); User u = r.user();
            List<Object> as = albumsOf(a -> has(a.tags, t.id)).stream().map(a -> (Object) albumBean(a, u, r)).toList();
            List<Object> ss = storiesOf(s -> has(albums.get(s.album).tags, t.id)).stream().map(s -> (Object) storyBean(s, u, r)).toList();
            List<Object> sib = tags.values().stream().filter(x -> x.group == t.group).map(x -> (Object) tagBean(x, r)).toList();
            return m("AlbumList", page(as, r), "StoryList", page(ss, r), "TagInfo", tagBean(t, r), "TagList", sib,
                    "Info", m("Id", t.group, "Title", GROUPS[t.group], "Tags", sib));
        }, "Common/Tags/getStoryAlbumList", "Common/Tags/getHotStoryAlbumList");
        on(r -> {
            Tag t = tagParam(r, "tid"); User u = r.user();
            List<Object> items = albumsOf(a -> has(a.tags, t.id)).stream().map(a -> (Object) albumBean(a, u, r)).toList();
            return m("Data", page(items, r), "Info", m("TagId", t.id, "TagName", t.name, "Banner", List.of()),
                    "Tags", tags.values().stream().filter(x -> x.group == t.group).map(x -> tagBean(x, r)).toList());
        }, "Common/Tags/getTagData");
        on(r -> { Tag t = tagParam(r, "tid"); User u = r.user();
            return pageOf(storiesOf(s -> has(albums.get(s.album).tags, t.id)), r, s -> storyBean(s, u, r)); },
                "Common/Tags/getTagStoryList", "Common/Tags/getStoryListByTag");
        on(r -> { User u = r.user(); return pageOf(storiesOf(s -> true).stream().sorted(Comparator.comparingInt((Story s) -> -s.plays)).toList(), r, s -> storyBean(s, u, r)); },
                "Story/Story/getHotList", "Common/Rank/getHotList");
        on(r -> { User u = r.user(); List<Story> l = new ArrayList<>(stories.values()); Collections.reverse(l); return pageOf(l, r, s -> storyBean(s, u, r)); },
                "Story/Story/getNewArrivalList", "Common/Rank/getNewList", "Story/Story/getSpeakStory");

        // ---- albums
        on(r -> {
            Album a = album(r, r.p.containsKey("aid") ? "aid" : "albumid"); User u = r.user();
            List<Object> list = a.stories.stream().limit(r.lim()).map(i -> (Object) storyBean(stories.get(i), u, r)).toList();
            return m("AlbumInfo", albumInfo(a, u, r), "StoryList", list, "StoryListInfo", m("Total", a.stories.size(), "Offset", list.size()),
                    "User", m("VipStatus", vip(u) ? 1 : 0), "FeeSetList", List.of(), "FeeSetVipCouponTxt", "", "FeeSetGroupBuyTxt", "", "MiniAppShare", "",
                    "Share", share(a.title, a.brief, r.img("album" + a.id), "storyapp://storyapp.example/album?aid=" + a.id),
                    "Invite", share(a.title, a.brief, r.img("album" + a.id), "storyapp://storyapp.example/album?aid=" + a.id));
        }, "Album/Album/getAlbumInfo", "Common/Album/getAlbumInfo");
        on(r -> {
            Album a = album(r, r.p.containsKey("aid") ? "aid" : "albumid"); User u = r.user();
            List<Integer> ids = new ArrayList<>(a.stories);
            if (r.s("sort").equals("1") || r.s("sort").equalsIgnoreCase("desc")) Collections.reverse(ids);
            return pageOf(ids, r, i -> storyBean(stories.get(i), u, r));
        }, "Album/Album/getStoryByAlbumId", "Common/Album/getStoryByAlbumId");
        on(r -> { Album a = album(r, "albumid"); return commentPage("a:" + a.id, r); }, "Album/Album/getAlbumComment");
        on(r -> { Album a = album(r, "albumid"); return m("CommentId", addComment("a:" + a.id, r.need("content"), r)); }, "Album/Album/addAlbumComment");
        on(r -> {
            User u = r.login(); Album a = album(r, "aid");
            if (a.type != 1) throw err(BAD_PARAM, "该专辑无需购买");
            if (u.bought.contains(a.id)) throw err(BAD_PARAM, "已购买过该专辑");
            int cost = (int) Math.round(Double.parseDouble(a.price) * 10);
            if (u.beans < cost) throw err(NO_BEANS, "宝豆不足，需要" + cost + "宝豆");
            u.beans -= cost; u.bought.add(a.id);
            Order o = order(u, "album", String.valueOf(a.id), a.title, a.price); o.paid = true;
            u.beanLog.add(0, m("OrderId", o.sn.hashCode() & 0x7fffffff, "Title", "购买《" + a.title + "》", "Amount", "-" + cost, "ItemId", a.id, "ItemType", 2, "CreateTime", now()));
            return null;
        }, "Center/ShopGoods/buyAlbum");
        on(r -> m("Bean", String.valueOf(r.login().beans), "CouponList", List.of()), "Pay/BaoDou/getPrePay");

        // ---- playing
        on(this::play, "Story/Story/playStory", "Center/Story/playStory", "Speak/Speak/speakPlayPage");
        on(r -> { Story s = story(r, "vid"); s.plays++; User u = r.user(); if (u != null) played(u, s); return ""; }, "Center/Story/addPlayCount");
        on(r -> { Story s = story(r, "versionId"); return commentPage("s:" + s.id, r); }, "Story/CommentPraise/getCommentList");
        on(r -> { Story s = story(r, "vid"); return commentPage("s:" + s.id, r); }, "Speak/Speak/speakPlayPageComment");
        on(r -> { Story s = story(r, "versionId"); return m("commentId", addComment("s:" + s.id, r.need("comment"), r), "taskCompleteInfo", null); },
                "Story/CommentPraise/addComment");
        on(r -> { Story s = story(r, "vid"); return m("commentId", addComment("s:" + s.id, r.need("comment"), r), "taskCompleteInfo", null); },
                "Speak/Speak/addComment");
        on(r -> { Story s = story(r, "versionId"); if (r.login().praised.add("s:" + s.id)) s.praises++; return null; }, "Story/CommentPraise/addPraise");
        on(r -> { Story s = story(r, "versionId"); if (r.login().praised.remove("s:" + s.id)) s.praises--; return null; }, "Story/CommentPraise/delPraise");
        on(r -> { User u = r.login(); comment(r).praise.add(u.id); return null; }, "Story/CommentPraise/addCommentPraise", "Speak/Speak/addCommentPraise");
        on(r -> { Story s = story(r, "sid"); return all(List.of(anchorBean(users.get(s.anchor), r.user(), r))); }, "Story/Story/getVersionAnchorList");
        on(r -> { User a = anchorOf(r, "uid"); User u = r.user(); return pageOf(storiesOf(s -> s.anchor == a.id), r, s -> storyBean(s, u, r)); }, "Story/Story/getAnchorStory");
        on(r -> { User u = r.login(); return pageOf(new ArrayList<>(u.history), r, i -> storyBean(stories.get(i), u, r)); }, "Common/Rank/getRecordList");
        on(r -> { Story s = story(r, "lid"); return m("LyricId", s.id, "Title", s.title, "Author", users.get(s.anchor).nick, "Content", s.text,
                "Cover", r.img("story" + s.id), "Introduction", s.text, "WordsCount", String.valueOf(s.text.length())); }, "Speak/Speak/getLyricInfo");

        // ---- videos
        on(r -> {
            Video v = video(r, "video_id"); User u = r.user(); User a = users.get(v.anchor);
            Map<String, Object> an = anchorBean(a, u, r);
            return m("Video", videoBean(v, u, r), "Anchor", an, "Audit", 1, "CateVideoPosition", 0, "MiniAppShare", "",
                    "Cate", m("Title", VIDEO_CATES[v.cate], "VideoCount", String.valueOf(videos.values().stream().filter(x -> x.cate == v.cate).count())),
                    "CommentList", comments.stream().filter(c -> c.target.equals("v:" + v.id)).limit(3).map(c -> commentBean(c, u, r)).toList(),
                    "LikeUserList", v.likes.stream().map(users::get).map(x -> m("UserId", x.id, "UserNick", x.nick, "AvatarUrl", avatar(x, r))).toList(),
                    "Share", share(v.title, v.text, r.img("video" + v.id), "storyapp://storyapp.example/video?id=" + v.id), "AlbumVideoList", List.of());
        }, "Video/Video/getVideoInfo");
        on(r -> { User a = anchorOf(r, "anchor_id"); User u = r.user();
            return pageOf(videos.values().stream().filter(v -> v.anchor == a.id).toList(), r, v -> videoBean(v, u, r)); }, "Video/Video/getVideoListByAnchorId");
        on(r -> { video(r, "video_id").plays++; return ""; }, "Video/Video/playCount");
        on(r -> { Video v = video(r, "video_id"); return commentPage("v:" + v.id, r); }, "Video/VideoComment/getVideoCommentList");
        // Both callers read the reply as the new comment's id in plain text.
        on(r -> { Video v = video(r, "video_id"); return String.valueOf(addComment("v:" + v.id, r.need("comment"), r)); }, "Video/VideoComment/add");
        on(r -> { ownComment(r, "s:"); return null; }, "Story/CommentPraise/delComment");
        on(r -> {
            if (r.p.containsKey("cid")) { ownComment(r, "v:"); return null; }
            User u = r.login(); Video v = video(r, "video_id"); String text = r.need("comment");
            Comment c = comments.stream().filter(x -> x.target.equals("v:" + v.id) && x.user == u.id && (x.text.equals(text) || String.valueOf(x.id).equals(text)))
                    .findFirst().orElseThrow(() -> err(NOT_FOUND, "评论不存在"));
            comments.remove(c); return null;
        }, "Video/VideoComment/del");
        on(r -> { video(r, "video_id").likes.add(r.login().id); return null; }, "Video/VideoPraise/praise");
        on(r -> { video(r, "video_id").likes.remove(r.login().id); return null; }, "Video/VideoPraise/cancelPraise");

        // ---- search
        on(r -> {
            String q = keyword(r); User u = r.user();
            return m("Tag", all(tags.values().stream().filter(t -> hit(q, t.name)).map(t -> (Object) tagBean(t, r)).toList()),
                    "Album", all(albumsOf(a -> albumHit(q, a)).stream().map(a -> (Object) albumBean(a, u, r)).toList()),
                    "Story", all(storiesOf(s -> storyHit(q, s)).stream().map(s -> (Object) storyBean(s, u, r)).toList()),
                    "Video", all(videos.values().stream().filter(v -> hit(q, v.title, v.text)).map(v -> (Object) videoBean(v, u, r)).toList()),
                    "Lyric", all(storiesOf(s -> hit(q, s.text)).stream().map(s -> (Object) storyBean(s, u, r)).toList()),
                    "Recommend", all(albumsOf(a -> a.type == 0).stream().map(a -> (Object) albumBean(a, u, r)).toList()));
        }, "Common/Search/search", "Center/Story/search");
        on(r -> { String q = keyword(r); User u = r.user(); return pageOf(storiesOf(s -> storyHit(q, s)), r, s -> storyBean(s, u, r)); }, "Common/Search/searchStoryVersion");
        on(r -> { String q = keyword(r); User u = r.user(); return pageOf(storiesOf(s -> hit(q, s.text)), r, s -> storyBean(s, u, r)); }, "Common/Search/searchLyric");
        on(r -> { String q = keyword(r); User u = r.user(); return pageOf(albumsOf(a -> albumHit(q, a)), r, a -> albumBean(a, u, r)); }, "Common/Search/searchAlbum");
        on(r -> { String q = keyword(r); User u = r.user();
            return pageOf(videos.values().stream().filter(v -> hit(q, v.title, v.text)).toList(), r, v -> videoBean(v, u, r)); }, "Common/Search/searchVideo");
        on(r -> { String q = r.s("src").isEmpty() ? r.s("str") : r.s("src");
            return pageOf(tags.values().stream().filter(t -> q.isEmpty() || hit(q, t.name)).toList(), r, t -> tagBean(t, r)); }, "Common/Search/searchTag");
        on(r -> {
            String q = r.need("str"); Set<String> out = new LinkedHashSet<>();
            albums.values().forEach(a -> { if (hit(q, a.title)) out.add(a.title); });
            stories.values().forEach(s -> { if (hit(q, s.title)) out.add(s.title); });
            tags.values().forEach(t -> { if (hit(q, t.name)) out.add(t.name); });
            return all(new ArrayList<>(out));
        }, "Common/Search/searchKeywordList");
        on(r -> {
            List<String> words = searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(Map.Entry::getKey).limit(r.lim()).collect(Collectors.toList());
            if (words.isEmpty()) albums.values().stream().sorted(Comparator.comparingInt(a -> -albumPlays(a))).forEach(a -> words.add(a.title));
            return m("HotWord", words.stream().map(w -> m("word", w)).toList(), "SearchWord", words.isEmpty() ? "" : words.get(0));
        }, "Common/Search/getHotSearch");

        // ---- anchors and follows
        on(r -> {
            User a = anchorOf(r, "aid"); User u = r.user();
            return m("Info", anchorBean(a, u, r), "StoryOffset", 0,
                    "Album", pageOf(albumsOf(x -> x.anchor == a.id), r, x -> albumBean(x, u, r)),
                    "Story", pageOf(storiesOf(s -> s.anchor == a.id), r, s -> storyBean(s, u, r)),
                    "Video", pageOf(videos.values().stream().filter(v -> v.anchor == a.id).toList(), r, v -> videoBean(v, u, r)),
                    "Share", share(a.nick, a.brief, avatar(a, r), "storyapp://storyapp.example/anchor?id=" + a.id));
        }, "Anchor/Anchor/getAnchorInfo");
        on(r -> { User a = anchorOf(r, "aid"); User u = r.user(); return pageOf(albumsOf(x -> x.anchor == a.id), r, x -> albumBean(x, u, r)); },
                "Anchor/Anchor/getAlbumListByAnchorId");
        on(r -> {
            User a = anchorOf(r, "aid"); User u = r.user(); List<Object> l = new ArrayList<>();
            albumsOf(x -> x.anchor == a.id).forEach(x -> l.add(albumBean(x, u, r)));
            storiesOf(s -> s.anchor == a.id).forEach(s -> l.add(storyBean(s, u, r)));
            return page(l, r);
        }, "Anchor/Anchor/getAnchorStory", "Anchor/Anchor/getStoryListByAnchorId");
        on(r -> {
            User u = r.login(); User a = anchorOf(r, "aid");
            if (a.id == u.id) throw err(BAD_PARAM, "不能关注自己");
            if (u.follows.add(a.id)) notify(a, "fans", m("UserId", u.id, "UserNick", u.nick, "AvatarUrl", avatar(u, r), "Comment", u.nick + " 关注了你", "Type", 1));
            return null;
        }, "Anchor/Follow/addFollow");
        on(r -> { User u = r.login(); User a = anchorOf(r, "aid"); u.follows.remove(a.id); return null; }, "Anchor/Follow/delFollow");
        on(r -> { User who = r.s("aid").isEmpty() || r.s("aid").equals("0") ? r.login() : anchorOf(r, "aid"); User me = r.user();
            return pageOf(new ArrayList<>(who.follows), r, i -> anchorBean(users.get(i), me, r)); }, "Anchor/Follow/getFollowList");
        on(r -> { User a = r.s("aid").isEmpty() ? r.login() : anchorOf(r, "aid"); User me = r.user();
            return pageOf(users.values().stream().filter(x -> x.follows.contains(a.id)).toList(), r, x -> anchorBean(x, me, r)); }, "Anchor/Follow/getListenerList");
        on(r -> { r.login().brief = r.need("brief"); return ""; }, "Anchor/Anchor/modifyBrief");

        // ---- login and account
        on(r -> {
            String mobile = mobile(r); String type = r.s("type");
            Code old = codes.get(mobile);
            if (old != null && old.expires - CODE_MS + 60000 > System.currentTimeMillis()) throw err(BAD_PARAM, "发送太频繁，请一分钟后再试");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(mobile, new Code(code, type, System.currentTimeMillis() + CODE_MS));
            System.out.println("[code] " + mobile + " type " + type + ": " + code);
            r.extraCode = code;
            return null;
        }, "Passport/User/sendMobileCode");
        on(r -> { useCode(mobile(r), r.need("code"), r.s("type")); return ""; }, "Passport/User/checkCode");
        on(r -> {
            String mobile = mobile(r); useCode(mobile, r.need("code"), null);
            User u = byMobile(mobile); if (u == null) u = register(mobile);
            return loginReturn(u, r);
        }, "Passport/User/loginByCode");
        on(r -> {
            String mobile = mobile(r); String pwd = password(r.need("pwd")); User u = byMobile(mobile);
            if (u == null) throw err(NOT_FOUND, "该手机号尚未注册");
            if (u.pwd == null) throw err(BAD_PARAM, "尚未设置密码，请用验证码登录");
            if (!u.pwd.equals(pwd)) throw err(BAD_PARAM, "密码错误");
            return loginReturn(u, r);
        }, "Passport/User/login");
        on(r -> { r.login(); sessions.remove(r.auth); return null; }, "Passport/User/logout");
        on(r -> { String mobile = mobile(r); return m("IsExist", byMobile(mobile) != null ? 1 : 0); }, "Passport/User/checkMobile");
        on(r -> { String mobile = mobile(r); if (byMobile(mobile) != null) throw err(BAD_PARAM, "该手机号已绑定其他账号"); return ""; }, "Passport/Connect/checkMobile");
        on(r -> { User u = r.login(); u.pwd = password(r.need("pwd")); return userInfo(u, r); }, "Passport/User/setPwd");
        on(r -> {
            User u = r.login(); String old = password(r.need("pwd1")), pwd = password(r.need("pwd2"));
            if (u.pwd != null && !u.pwd.equals(old)) throw err(BAD_PARAM, "原密码错误");
            u.pwd = pwd; return userInfo(u, r);
        }, "Passport/User/updatePwd");
        on(r -> {
            String mobile = mobile(r); String pwd = password(r.need("pwd")); useCode(mobile, r.need("code"), null);
            User u = byMobile(mobile); if (u == null) throw err(NOT_FOUND, "该手机号尚未注册");
            u.pwd = pwd; sessions.values().removeIf(s -> s.user == u.id);
            return loginReturn(u, r);
        }, "Passport/User/findPwd");
        on(r -> { r.login(); return ""; }, "Passport/User/setSkipBind");
        on(r -> userInfo(r.login(), r), "Center/User/getUserInfo");
        on(r -> { User u = r.login(); u.nick = nick(r); return null; }, "Center/User/modifyUserNick");
        on(r -> { User u = r.login(); String g = r.need("gender"); if (!g.matches("[012]")) throw err(BAD_PARAM, "性别参数不正确");
            u.nick = nick(r); u.sex = g; return null; }, "Center/User/modifyUserNickGender");
        on(r -> { User u = r.login(); u.avatar = upload(r, "avatar", "image/png"); return m("AvatarUrl", r.base + u.avatar, "BabyHeadUrl", ""); }, "Center/User/uploadAvatar");
        on(r -> { User u = r.login();
            u.baby = m("Id", String.valueOf(u.id), "Uid", String.valueOf(u.id), "BabyNickName", r.need("baby_nickname"), "BabySex", r.s("baby_sex"),
                    "BabyBirthday", r.s("baby_birthday"), "BabyLabel", r.s("baby_label"), "BabyHeadUrl", u.baby == null ? "" : u.baby.get("BabyHeadUrl"));
            return ""; }, "Baby/BabyInfo/addBabyInfo", "Baby/BabyInfo/updateBabyInfo");
        // Center/Baby keeps a list of babies (BabyId, BabyName, AvatarUrl, Gender "0" girl / "1" boy, Birthday); the first is the user's BabyInfo.
        on(r -> { User u = r.login(); Map<String, Object> b = m("AvatarUrl", r.s("avatar"), "UserType", r.s("usertype"));
            editBaby(u, b, r); b.put("BabyId", String.valueOf(nextBaby++)); u.babies.add(b); editBaby(u, b, null); return b.get("BabyId"); }, "Center/Baby/addBaby");
        on(r -> { User u = r.login(); editBaby(u, baby(u, r), r); return null; }, "Center/Baby/modifyBabyInfo");
        on(r -> m("MyBaby", page(r.login().babies, r).get("List")), "Center/Baby/getMyBabyList");
        on(r -> { User u = r.login(); Map<String, Object> b = baby(u, r); b.put("AvatarUrl", r.base + upload(r, "avatar", "image/png")); editBaby(u, b, null);
            return m("AvatarUrl", b.get("AvatarUrl")); }, "Center/Baby/uploadAvatar");
        on(r -> { User u = r.login(); if (u.baby == null) throw err(NOT_FOUND, "还没有添加宝宝");
            String url = r.base + upload(r, "avatar", "image/png"); u.baby.put("BabyHeadUrl", url); return m("AvatarUrl", url, "BabyHeadUrl", url); },
                "Baby/BabyInfo/updateBabyHead");

        // ---- favourites, own files
        on(r -> { User u = r.login(); String key = favKey(r); u.favs.remove(key); u.favs.add(key); return ""; }, "Common/Favorite/add");
        on(r -> { User u = r.login(); String key = favKey(r); if (!u.favs.remove(key)) throw err(NOT_FOUND, "未收藏该内容"); return null; }, "Common/Favorite/remove");
        on(r -> favList(r, "a:"), "Common/Favorite/getFavoriteAllAlbum");
        on(r -> favList(r, "v:"), "Common/Favorite/getFavoriteVideo");
        on(r -> favList(r, "s:"), "Common/Favorite/getFavoriteVersion");
        on(r -> { User u = r.user(); String key = favKey(r); return m("IsFavorites", fav(u, key) ? 1 : 0); }, "Center/Story/isFavorites");
        on(r -> pageOf(r.login().files, r, f -> f), "Common/Favorite/getMyFile", "Center/Story/getMyStory");
        on(r -> { User u = r.login(); int id = r.needNum("vid");
            if (!u.files.removeIf(f -> f.get("ItemId").equals(id))) throw err(NOT_FOUND, "作品不存在"); return null; }, "Center/Story/delMyStory");
        on(r -> { User u = r.login(); return pageOf(new ArrayList<>(u.bought), r, i -> albumInfo(albums.get(i), u, r)); }, "Center/Story/getOwnStory");
        on(r -> {
            User u = r.login(); String title = r.s("title").isEmpty() ? "我的录音" : r.s("title");
            String url = r.base + upload(r, "mp3", "audio/mpeg");
            u.files.add(0, m("ItemId", nextFile++, "ItemType", 8, "Title", title, "Cover", avatar(u, r), "UserNick", u.nick,
                    "StoryLen", "", "StorySize", String.valueOf(uploads.get(url.substring(r.base.length())).data.length), "PlayCountTxt", "0次",
                    "ShareUrl", url, "ShareDescription", title));
            return m("Bean", String.valueOf(u.beans), "ShareUrl", url, "ShareTitle", title);
        }, "Center/Story/uploadMp3");

        // ---- wallet, orders, VIP (payment itself always answers unpaid)
        on(r -> {
            User u = r.login();
            return m("QBean", String.valueOf(u.beans), "QCoin", String.valueOf(u.points), "CouponNum", "0", "PaymentTypes", List.of("weixin", "alipay"),
                    "PayConfig", List.of(m("ProductId", "b60", "Price", "6", "Bean", 60, "Title", "60宝豆"), m("ProductId", "b300", "Price", "30", "Bean", 300, "Title", "300宝豆")),
                    "Txt", "1元 = 10宝豆", "TxtLink", List.of());
        }, "Home/Index/myWallet", "Center/ShopGoods/myWallet");
        on(r -> {
            User u = r.login();
            List<Map<String, Object>> paid = orders.values().stream().filter(o -> o.user == u.id && o.paid).map(o -> m("OrderId", o.sn.hashCode() & 0x7fffffff,
                    "GoodsId", o.product.matches("\\d+") ? Integer.parseInt(o.product) : 0, "Title", o.title, "Price", o.price, "RealPrice", o.price, "Type", 2, "CreateTime", time(o.time))).collect(Collectors.toList());
            Collections.reverse(paid);
            Map<String, Object> pg = page(paid, r); pg.putAll(m("QCoin", u.beans, "Txt", "", "Exchange", m("Open", 0, "Txt", "", "Link", "")));
            return pg;
        }, "Center/ShopGoods/getOrder");
        on(r -> {
            User u = r.login(); Map<String, Object> pg = page(u.beanLog, r);
            // passwordUserVerifyNick reads UserNick and IsDefault from this same path.
            pg.putAll(m("Bean", String.valueOf(u.beans), "Txt", "", "UserNick", u.nick, "IsDefault", u.nick.equals(defaultNick(u)) ? 1 : 0));
            return pg;
        }, "Center/ShopGoods/getOrderBean");
        on(r -> { User u = r.login(); String pid = r.need("productId"); String price = switch (pid) { case "b60" -> "6"; case "b300" -> "30"; default -> throw err(NOT_FOUND, "商品不存在"); };
            return created(order(u, "bean", pid, pid.substring(1) + "宝豆", price)); }, "Pay/Weixin/create");
        on(r -> { User u = r.login(); String pid = r.need("productId"); if (!pid.matches("b60|b300")) throw err(NOT_FOUND, "商品不存在");
            Order o = order(u, "bean", pid, pid.substring(1) + "宝豆", pid.equals("b60") ? "6" : "30");
            return m("OrderInfo", "", "OutTradeNo", o.sn, "Sn", o.sn); }, "Pay/Alipay/create");
        on(r -> unpaid(r, "Sn"), "Pay/Weixin/query");
        on(r -> unpaid(r, "outtradeno"), "Pay/Alipay/query");
        on(r -> unpaid(r, "sn"), "Pay/Weixin/queryExchangeOrder");
        on(r -> unpaid(r, "order_no"), "Vip/VipOrder/result");
        on(r -> {
            User u = r.user();
            return m("User", m("VipType", vip(u) ? 1 : 0, "VipExpire", vip(u) ? 0 : 1, "VipExpireTime", vip(u) ? time(u.vipEnd) : "", "VipTitle", vip(u) ? "VIP会员" : "开通VIP",
                            "VipNo", u == null ? "" : "VIP" + u.id, "VipRenew", 0, "BgUrl", r.img("vipcard"), "groupPurchaseStatus", 0, "groupPurchaseVipType", 0),
                    "FeeSetList", feeSets(), "LinkUrl", "",
                    "RecommendList", List.of(m("Title", "会员免费听", "Type", "album", "Link", "", "List", albumsOf(a -> a.type == 3).stream().map(a -> albumBean(a, u, r)).toList(), "Total", 1)));
        }, "Vip/UserVip/getInfo", "Vip/UserVip/getVipInfo");
        on(r -> { User u = r.login(); Map<String, Object> fs = feeSet(r); return created(order(u, "vip", (String) fs.get("FeeSetId"), (String) fs.get("VipTitle"), (String) fs.get("SalePrice"))); },
                "Vip/VipOrder/create");
        on(r -> {
            User u = r.login(); Map<String, Object> fs = feeSet(r);
            int cost = (int) Math.round(Double.parseDouble((String) fs.get("SalePrice")) * 10);
            if (u.beans < cost) throw err(NO_BEANS, "宝豆不足，需要" + cost + "宝豆");
            u.beans -= cost; u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + (int) fs.get("ExpireDay") * 86400000L;
            Order o = order(u, "vip", (String) fs.get("FeeSetId"), (String) fs.get("VipTitle"), (String) fs.get("SalePrice")); o.paid = true;
            u.beanLog.add(0, m("OrderId", o.sn.hashCode() & 0x7fffffff, "Title", fs.get("VipTitle"), "Amount", "-" + cost, "ItemId", 0, "ItemType", 0, "CreateTime", now()));
            return m("PaymentState", "1", "GoodsName", fs.get("VipTitle"), "OrderAmt", fs.get("SalePrice"), "PayRemainingTime", "0");
        }, "Vip/VipOrder/payByBean");
        on(r -> { r.login(); return all(List.of()); }, "Xcx/QBStory/coupon", "Coupon/Coupon/getList");
        // The new-comer page: this server hands out no coupons, so there are no tabs and no albums.
        on(r -> { r.login(); return m("Cover", "", "CouponCount", 0, "CouponList", List.of(), "TableList", List.of()); }, "Coupon/Coupon/getNewComer");
        on(r -> { r.login(); r.need("couponid"); return all(List.of()); }, "Coupon/Coupon/getCouponAlbum");
        on(r -> { r.login(); r.need("code"); throw err(NOT_FOUND, "兑换码无效"); }, "Coupon/Coupon/receiveCoupon", "Common/CDKey/exchange");

        // ---- sign-in and points
        on(r -> {
            User u = r.login(); long t = System.currentTimeMillis(); String today = day(t);
            if (today.equals(u.lastSign)) throw err(BAD_PARAM, "今天已经签到过了");
            u.signDays = day(t - 86400000L).equals(u.lastSign) ? u.signDays + 1 : 1; u.lastSign = today; u.points += 5;
            u.pointLog.add(0, m("CreateTime", now(), "Points", "+5", "Remark", "每日签到", "Tag", "签到", "Type", "1"));
            return m("Points", "5", "SignInNum", u.signDays, "IsSign", 1);
        }, "Home/Index/SignIn", "Home/Index/newSignIn", "Home/Index/signIn");
        on(r -> {
            User u = r.login(); boolean signed = day(System.currentTimeMillis()).equals(u.lastSign); List<Object> days = new ArrayList<>();
            for (int i = 1; i <= 7; i++) days.add(m("Day", "第" + i + "天", "IsSign", i <= u.signDays % 7 || (signed && u.signDays % 7 == 0 && u.signDays > 0) ? 1 : 0, "Points", 5, "Vip", 0));
            return m("Title", "每日签到", "Points", String.valueOf(u.points), "SignInNum", u.signDays, "IsSign", signed ? 1 : 0, "SignInList", days);
        }, "Home/Index/newSignInPage");
        on(r -> page(r.login().pointLog, r), "Task/Task/getList");

        // ---- messages
        on(r -> notices(r, "sys"), "Center/Notice/getSysNoticeList");
        on(r -> notices(r, "activity"), "Center/Notice/getActivityNoticeList");
        on(r -> notices(r, "comment"), "Center/Notice/getCommentNoticeList");
        on(r -> notices(r, "fans"), "Center/Notice/getFansNoticeList");
        on(r -> notices(r, "follow"), "Center/Notice/getFollowNoticeList");
        on(r -> { User u = r.user(); return m("Notice", m("MsgRed", u == null ? 0 : unread(u))); }, "Center/Notice/getAllNoticeNum", "Center/Feed/getAllNum");
        on(r -> {
            User u = r.login(); List<Object> groups = new ArrayList<>(); int g = 0;
            for (String[] k : new String[][]{{"sys", "系统通知"}, {"activity", "活动消息"}, {"comment", "评论"}, {"fans", "粉丝"}, {"follow", "关注"}}) {
                List<Map<String, Object>> l = u.notices.stream().filter(n -> n.get("Kind").equals(k[0])).toList(); g++;
                groups.add(m("GroupId", g, "Title", k[1], "Desc", l.isEmpty() ? "暂无消息" : String.valueOf(l.get(0).getOrDefault("Title", l.get(0).get("Comment"))),
                        "MsgNum", (int) l.stream().filter(n -> !Boolean.TRUE.equals(n.get("Read"))).count(), "Date", l.isEmpty() ? "" : l.get(0).get("SendTime"), "Cover", r.img("msg" + g), "Url", ""));
            }
            return page(groups, r);
        }, "Center/Notice/getNoticeIndex");

        // ---- invitations
        on(r -> {
            User u = r.login(); String code = r.need("sid");
            User from = users.values().stream().filter(x -> code.equalsIgnoreCase(x.inviteCode)).findFirst().orElseThrow(() -> err(NOT_FOUND, "邀请码不存在"));
            if (from.id == u.id) throw err(BAD_PARAM, "不能填写自己的邀请码");
            if (u.inviter != null) throw err(BAD_PARAM, "已经填写过邀请码");
            u.inviter = from.id; inviteNews.add(0, from.nick + " 邀请了 " + u.nick);
            notify(from, "sys", m("Title", "好友加入", "Content", u.nick + " 接受了你的邀请", "LinkUrl", ""));
            return m("Type", "1", "Content", "已接受 " + from.nick + " 的邀请", "ContentOther", "", "Url", "", "Point", "0");
        }, "Task/Task/shareInvite");
        on(r -> {
            User u = r.login(); long friends = users.values().stream().filter(x -> Objects.equals(x.inviter, u.id)).count();
            return m("Info", m("FriendTotal", (int) friends, "CanTakeoutMoney", 0, "InvitGetMoney", "0", "Title", "邀请好友一起听故事",
                    "Rule", "好友在“我的-邀请码”填写你的邀请码 " + u.inviteCode + " 即成为你的好友。", "CashRule", "余额满 10 元可提现",
                    "Url", "storyapp://storyapp.example/inviteFriends?code=" + u.inviteCode, "Cover", r.img("invite"), "Description", "邀请码 " + u.inviteCode,
                    "Money", List.of(), "Day", List.of(), "Tips", List.of(), "MoneyOne", "0", "MoneyTwo", "0", "MoneyThree", "0",
                    "CoinOne", 0, "CoinTwo", 0, "CoinThree", 0, "CoinNumber", 0, "PlayNum", 0, "SeriesLoginDay", 0, "TotalPoints", u.points,
                    "RefereePackSwitch", 0, "UserPackSwitch", 0));
        }, "Invitation/Cash/configure");
        on(r -> { User u = r.login(); return pageOf(users.values().stream().filter(x -> Objects.equals(x.inviter, u.id)).toList(), r,
                x -> m("InviteUser", String.valueOf(x.id), "UserNick", x.nick, "CreateTime", time(x.created), "OneDayMoney", "0", "TwoDayMoney", "0", "ThreeDayMoney", "0",
                        "OneDayTime", "", "TwoDayTime", "", "ThreeDayTime", "")); }, "Invitation/Friend/getList");
        on(r -> all(inviteNews.stream().limit(20).toList()), "Invitation/Friend/getInvite");
        on(r -> { r.login(); return all(List.of()); }, "Invitation/Cash/packetRecord");
        on(r -> { r.login(); throw err(NOT_FOUND, "没有可领取的红包"); }, "Invitation/Cash/receivePacket");
        on(r -> { r.login(); double money; try { money = Double.parseDouble(r.need("money")); } catch (NumberFormatException e) { throw err(BAD_PARAM, "金额不正确"); }
            if (money <= 0) throw err(BAD_PARAM, "金额不正确"); throw err(NO_BEANS, "可提现余额不足"); }, "Invitation/Cash/takeout", "Xcx/QBStory/withdrawCash");
        on(r -> page(r.login().takeouts, r), "Invitation/Cash/takeoutRecord");
        on(r -> { User u = r.login(); return m("CashNum", "0", "IsWithdraw", 0, "List", List.of(), "Total", 0, "RulesText", "", "UnWithdrawText", "余额满 10 元可提现",
                "InviteCode", u.inviteCode); }, "Xcx/QBStory/getCashLog");

        // ---- feedback
        on(r -> {
            User u = r.login(); int id = nextFeedback++;
            u.feedback.add(0, m("Id", String.valueOf(id), "UserId", String.valueOf(u.id), "FeedbackContent", r.need(r.p.containsKey("contents") ? "contents" : "feedback_content"),
                    "Phone", r.s("phone").isEmpty() ? r.s("contact") : r.s("phone"), "Status", 0, "Device", "", "Version", "", "ReplyContent", "", "ReplyTime", "",
                    "ReplyUser", "", "CreateTime", now(), "FeedbackScreenshot", new ArrayList<String>()));
            return m("FeedbackId", String.valueOf(id), "AvatarUrl", "", "BabyHeadUrl", "");
        }, "Center/Feedback/addFeedback", "Center/Advice/addAdvice");
        on(r -> { Map<String, Object> f = feedback(r, "feedback_id"); ((List<String>) f.get("FeedbackScreenshot")).add(r.base + upload(r, "image", "image/png")); return ""; },
                "Center/Feedback/addFeedbackScreenshot");
        on(r -> page(r.login().feedback, r), "Center/Feedback/getFeedbackList");
        on(r -> feedback(r, "feedbackId"), "Center/Feedback/getFeedbackDetail");
        on(r -> { User u = r.user(); return m("Num", 0, "Total", u == null ? 0 : u.feedback.size()); }, "Center/Feedback/getUnreadFeedback");
        on(r -> all(faq), "Center/Feedback/problemList");
        on(r -> {
            String type = r.need("solve_type"), id = r.need("problem_id");
            if (!type.matches("[12]")) throw err(BAD_PARAM, "参数 solve_type 不正确");
            Map<String, Object> q = faq.stream().flatMap(g -> ((List<Map<String, Object>>) g.get("Child")).stream()).filter(c -> c.get("Id").equals(id))
                    .findFirst().orElseThrow(() -> err(NOT_FOUND, "问题不存在"));
            String key = type.equals("1") ? "SolveNum" : "UnsolvedNum";
            q.put(key, String.valueOf(Integer.parseInt((String) q.get(key)) + 1));
            return q.get(key);
        }, "Center/Feedback/problem");
        on(r -> { User u = r.user(); r.need("type"); String item = r.need("itemid");
            reports.add(m("UserId", u == null ? 0 : u.id, "Type", r.s("type"), "ItemType", r.s("itemtype"), "ItemId", item, "Content", r.s("cont"), "CreateTime", now()));
            return m(); }, "Center/Report/addReport");

        // ---- player extras: praise list, share reward, other versions
        on(r -> { Story s = story(r, "versionId"); String key = "s:" + s.id;
            return pageOf(users.values().stream().filter(x -> x.praised.contains(key)).toList(), r, x -> m("UserId", x.id, "UserNick", x.nick, "AvatarUrl", avatar(x, r))); },
                "Story/CommentPraise/getPraiseList");
        on(r -> { User u = r.user(); Map<String, Object> sh = share("故事城", "每天一个好故事", r.img("share"), "storyapp://storyapp.example/main");
            return m("Bean", "0", "QBean", u == null ? "0" : String.valueOf(u.beans), "Coin", 0, "MyCoin", u == null ? 0 : u.beans, "Cover", sh.get("Cover"),
                    "ShareCover", sh.get("Cover"), "ShareUrl", sh.get("Url"), "ShareTitle", sh.get("Title"), "ShareDescription", sh.get("Description")); },
                "Story/Story/getShareBean", "Video/Video/getShareBean", "Center/Story/getShareCoin");
        on(r -> { Story s = story(r, "sid"); User u = r.user(); return pageOf(List.of(s), r, x -> storyBean(x, u, r)); }, "Center/Story/getVersionList");
        on(r -> favList(r, "s:"), "Center/Story/getMyFavoriteStory");

        // ---- more lists of the catalogue
        on(r -> { User me = r.user(); return pageOf(users.values().stream().filter(x -> x.anchor && (me == null || !me.follows.contains(x.id)))
                .sorted(Comparator.comparingInt((User a) -> -fans(a.id))).toList(), r, a -> anchorBean(a, me, r)); }, "Anchor/Anchor/getRecommendAnchorList");
        on(r -> { String q = keyword(r); User me = r.user();
            return pageOf(users.values().stream().filter(x -> x.anchor && hit(q, x.nick, x.brief)).toList(), r, a -> anchorBean(a, me, r)); }, "Common/Search/searchAnchor");
        on(r -> { User u = r.user(); return pageOf(albumsOf(a -> a.type != 0), r, a -> albumBean(a, u, r)); }, "Common/Rank/getBoutiqueList");
        on(r -> { User u = r.user(); return pageOf(albumsOf(a -> true).stream().sorted(Comparator.comparingInt(a -> -albumPlays(a))).toList(), r, a -> albumBean(a, u, r)); },
                "Common/Rank/getYesterdayHotList");
        on(r -> { User u = r.user(); List<Album> l = albumsOf(a -> true); Collections.reverse(l); return pageOf(l, r, a -> albumBean(a, u, r)); }, "Common/Rank/getNewAlbumList");
        on(r -> {
            Tag t = tagParam(r, "lid"); User u = r.user();
            Map<String, List<Object>> days = new TreeMap<>(r.s("sort").equals("1") ? Comparator.<String>reverseOrder() : Comparator.<String>naturalOrder());
            for (Story s : storiesOf(s -> has(albums.get(s.album).tags, t.id))) {
                Map<String, Object> b = storyBean(s, u, r);
                days.computeIfAbsent((String) b.get("Date"), k -> new ArrayList<>()).add(m("ItemType", 1, "ItemId", s.id, "Title", s.title, "Cover", b.get("Cover"),
                        "PlayCount", String.valueOf(s.plays), "ItemLength", len(s.secs), "ContentType", 0, "AlbumType", b.get("AlbumType")));
            }
            Map<String, Object> pg = page(days.entrySet().stream().map(e -> (Object) m("Group", e.getKey(), "Cover", ((Map<?, ?>) e.getValue().get(0)).get("Cover"),
                    "num", String.valueOf(e.getValue().size()), "List", e.getValue())).toList(), r);
            return m("Info", m("Id", t.id, "Name", t.name, "Banners", List.of()), "MiniAppShare", "", "Total", pg.get("Total"), "Data", pg.get("List"));
        }, "Xcx/QBStory/getBabyCourse");
        // A radio is a tag's stories played one after another.
        on(r -> m("List", tags.values().stream().map(t -> radio(t, r)).toList()), "Radio/Radio/getRadioList");
        on(r -> { Tag t = tagParam(r, "rid"); User u = r.user();
            return m("Radio", radio(t, r), "Share", share(t.name, GROUPS[t.group], r.img("tag" + t.id), "storyapp://storyapp.example/label?lid=" + t.id),
                    "Story", storiesOf(s -> has(albums.get(s.album).tags, t.id)).stream().limit(r.lim()).map(s -> m("StoryId", s.id, "VersionId", s.id, "Title", s.title,
                            "OfficialUrl", canPlay(s, u) ? r.audio(s) : "", "StoryLen", s.secs)).toList()); }, "Radio/Radio/getRadioInfo");

        // ---- events, regions and the prize address
        on(r -> { List<Map<String, Object>> l = r.login().notices.stream().filter(n -> n.containsKey("Title")).toList();
            return pageOf(l, r, n -> m("Title", n.get("Title"), "Cont", n.get("Content"), "Date", n.get("SendTime"), "Type", n.get("Kind").equals("sys") ? 0 : 1, "Url", n.get("LinkUrl"))); },
                "Center/Notice/getNoticeList");
        on(r -> { r.login().notices.removeIf(n -> n.containsKey("Title")); return null; }, "Center/Notice/ClearNotice");
        on(r -> REGIONS, "Geo/Geography/getAllRegions");
        on(r -> { User u = r.login(); return u.address != null ? u.address : m("AddrId", 0, "RealName", "", "Mobile", "", "Address", "", "AdrTxt", "", "Txt", ""); },
                "Center/UserAddress/getAddress");
        on(r -> {
            User u = r.login(); String aid = r.s("aid"), name = r.need("name"), mobile = r.need("mobile"), address = r.need("address");
            if (!aid.isEmpty() && (u.address == null || !aid.equals(String.valueOf(u.address.get("AddrId"))))) throw err(NOT_FOUND, "地址不存在");
            if (!mobile.matches("1\\d{10}")) throw err(BAD_PARAM, "手机号格式不正确");
            u.address = m("AddrId", u.id, "RealName", name, "Mobile", mobile, "Address", address, "AdrTxt", "", "Txt", "");
            return null;
        }, "Center/UserAddress/updateAddress");
    }

    static final List<Object> REGIONS = List.of(
            m("Id", 110000, "Name", "北京市", "Cities", List.of(m("Id", 110100, "Name", "北京市", "Areas", List.of(m("Id", 110101, "Name", "东城区"), m("Id", 110105, "Name", "朝阳区"))))),
            m("Id", 440000, "Name", "广东省", "Cities", List.of(m("Id", 440100, "Name", "广州市", "Areas", List.of(m("Id", 440103, "Name", "荔湾区"), m("Id", 440106, "Name", "天河区"))),
                    m("Id", 440300, "Name", "深圳市", "Areas", List.of(m("Id", 440304, "Name", "福田区"), m("Id", 440305, "Name", "南山区"))))));

    Map<String, Object> radio(Tag t, Req r) {
        List<Story> l = storiesOf(s -> has(albums.get(s.album).tags, t.id));
        return m("RadioId", t.id, "Title", t.name + "电台", "Cover", r.img("tag" + t.id), "Description", GROUPS[t.group], "IsPraise", 0,
                "PlayCount", String.valueOf(l.stream().mapToInt(s -> s.plays).sum()), "PraiseCount", String.valueOf(l.stream().mapToInt(s -> s.praises).sum()));
    }

    /** The caller's own comment cid on a target of this kind, removed. */
    void ownComment(Req r, String kind) {
        User u = r.login(); Comment c = comment(r);
        if (!c.target.startsWith(kind)) throw err(NOT_FOUND, "评论不存在");
        if (c.user != u.id) throw err(BAD_PARAM, "只能删除自己的评论");
        comments.remove(c);
    }

    Map<String, Object> baby(User u, Req r) {
        String id = r.need("babyid");
        return u.babies.stream().filter(b -> b.get("BabyId").equals(id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "宝宝不存在"));
    }

    /** Takes name, birthday and gender from r (when given) and keeps the first baby as the user's BabyInfo. */
    void editBaby(User u, Map<String, Object> b, Req r) {
        if (r != null) {
            String g = r.s("gender");
            if (!g.isEmpty() && !g.matches("[01]")) throw err(BAD_PARAM, "性别参数不正确");
            b.putAll(m("BabyName", r.need("name"), "Gender", g, "Birthday", r.s("birthday")));
        }
        if (u.babies.isEmpty()) return;
        Map<String, Object> f = u.babies.get(0);
        u.baby = m("Id", f.get("BabyId"), "Uid", String.valueOf(u.id), "BabyNickName", f.get("BabyName"), "BabySex", f.get("Gender"),
                "BabyBirthday", f.get("Birthday"), "BabyLabel", f.get("UserType"), "BabyHeadUrl", f.get("AvatarUrl"));
    }

    // ---------------------------------------------------------------- route helpers
    Map<String, Object> banner(Req r) {
        return m("Type", "banner", "Data", albums.values().stream().map(a -> m("BgUrl", r.img("banner" + a.id), "LinkUrl", "storyapp://storyapp.example/album?aid=" + a.id)).toList());
    }

    Map<String, Object> nav(Req r) {
        return m("Type", "nav", "CountPerLine", 5, "Total", tags.size(), "List", List.of(), "Data", tags.values().stream().map(t ->
                m("Id", String.valueOf(t.id), "LabelId", String.valueOf(t.id), "Name", t.name, "Title", t.name, "Icon", r.img("tag" + t.id),
                        "Type", "label", "NavLink", "storyapp://storyapp.example/label?lid=" + t.id)).toList());
    }

    /** The home page: banner, tag navigation, one row per tag, and the most played stories. */
    Object home(Req r) {
        User u = r.user(); List<Object> list = new ArrayList<>(List.of(banner(r), nav(r))); int n = 0;
        for (Tag t : tags.values()) {
            List<Object> items = tagged(t, u, r);
            if (items.isEmpty()) continue;
            list.add(m("Type", "label" + (1 + n++ % 3), "ItemInfo", m("ItemCount", items.size(), "LabelId", String.valueOf(t.id), "Title", t.name,
                    "Icon", r.img("tag" + t.id), "MoreTitle", "更多", "MoreLink", "storyapp://storyapp.example/label?lid=" + t.id),
                    "Data", m("CountPerLine", 3, "Type", 1, "Count", items.size(), "Total", items.size(), "List", items.subList(0, Math.min(6, items.size())),
                            "Label", m("Id", String.valueOf(t.id), "Name", t.name, "Desc", GROUPS[t.group], "More", "更多", "LinkUrl", "storyapp://storyapp.example/label?lid=" + t.id))));
        }
        List<Object> hot = storiesOf(s -> true).stream().sorted(Comparator.comparingInt((Story s) -> -s.plays)).limit(6).map(s -> (Object) storyBean(s, u, r)).toList();
        list.add(m("Type", "like", "ItemInfo", m("ItemCount", hot.size(), "LabelId", "", "Title", "猜你喜欢", "Icon", "", "MoreTitle", "", "MoreLink", ""),
                "Data", m("CountPerLine", 2, "Type", 2, "Count", hot.size(), "Total", hot.size(), "List", hot)));
        return m("List", list, "Total", list.size());
    }

    /** Listen, VIP and look pages: "content" blocks, paged by offset and limit over the blocks. */
    Object blocks(Req r, String kind) {
        User u = r.user(); List<Object> list = new ArrayList<>();
        if (kind.equals("look")) {
            for (int c = 1; c < VIDEO_CATES.length; c++) {
                int cate = c; List<Object> vs = videos.values().stream().filter(v -> v.cate == cate).map(v -> (Object) videoBean(v, u, r)).toList();
                list.add(block(VIDEO_CATES[c], "", 1, vs));
            }
        } else {
            for (Tag t : tags.values()) {
                List<Object> items = albumsOf(a -> has(a.tags, t.id) && (!kind.equals("vip") || a.type == 3)).stream().map(a -> (Object) albumBean(a, u, r)).toList();
                if (!items.isEmpty()) list.add(block(t.name, String.valueOf(t.id), kind.equals("vip") ? 3 : 1, items));
            }
        }
        Map<String, Object> pg = page(list, r);
        if (r.off() == 0) ((List<Object>) pg.get("List")).add(0, banner(r));
        return pg;
    }

    static Map<String, Object> block(String title, String id, int type, List<Object> items) {
        return m("Type", "content", "Data", m("Type", type, "CountPerLine", 3, "Count", items.size(), "Total", items.size(), "MoreUrl",
                id.isEmpty() ? "" : "storyapp://storyapp.example/label?lid=" + id, "List", items, "Label", m("Id", id, "Name", title, "Desc", "", "More", id.isEmpty() ? "" : "更多", "LinkUrl", "")));
    }

    List<Object> tagGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (int g = 1; g < GROUPS.length; g++) {
            int group = g;
            out.add(m("CateInfo", m("Name", GROUPS[g], "Icon", r.img("group" + g)), "List", tags.values().stream().filter(t -> t.group == group).map(t -> tagBean(t, r)).toList()));
        }
        return out;
    }

    Object play(Req r) {
        Story found = stories.get(r.num("sid", 0));
        if (found == null) found = stories.get(r.num("vid", 0));
        final Story s = found;
        if (s == null) { if (r.s("sid").isEmpty() && r.s("vid").isEmpty()) throw err(BAD_PARAM, "缺少参数 sid"); throw err(STORY_GONE, "故事不存在或已下架"); }
        User u = r.user(); Album a = albums.get(s.album); User an = users.get(s.anchor); boolean ok = canPlay(s, u);
        if (ok && u != null) played(u, s);
        Map<String, Object> story = storyBean(s, u, r);
        Map<String, Object> album = albumInfo(a, u, r);
        album.putAll(m("CommentCount", (int) commentCount("a:" + a.id), "Commission", "0", "CommissionRate", 0, "NeedInviteUserCount", 0, "MyInviteUserCount", 0));
        List<Object> more = a.stories.stream().filter(i -> i.intValue() != s.id).map(i -> (Object) storyBean(stories.get(i), u, r)).toList();
        return m("Story", story, "Album", album, "Anchor", anchorBean(an, u, r), "Author", anchorBean(an, u, r),
                "VoiceInfo", m("VoiceId", s.id, "VoiceLen", len(s.secs), "VoiceSize", String.valueOf(44 + 16000 * s.secs), "Status", "1", "PlayUrl", ok ? r.audio(s) : "",
                        "PlayCount", String.valueOf(s.plays), "FavoriteCount", String.valueOf(story.get("FavoriteCount")), "CommentCount", String.valueOf(story.get("CommentCount")),
                        "PraiseCount", String.valueOf(s.praises), "IsPraise", String.valueOf(story.get("IsPraise")), "IsFavorite", String.valueOf(story.get("IsFavorite")),
                        "IsMyVoice", "0", "IsOfficial", 1, "CreateTime", story.get("CreateTime"), "UpdateTime", story.get("CreateTime")),
                "LyricInfo", m("LyricId", s.id, "Title", s.title, "Author", an.nick, "Content", s.text, "Cover", story.get("Cover"), "Introduction", s.text,
                        "VoiceCount", "1", "WordsCount", String.valueOf(s.text.length())),
                "CommentList", commentPage("s:" + s.id, r), "AnchorStory", all(more),
                "VersionAnchorList", m("List", List.of(m("UserId", an.id, "UserNick", an.nick, "AvatarUrl", avatar(an, r), "Id", s.id)), "Total", 1),
                "OtherVoiceList", m("List", List.of(), "Total", 0), "MiniAppShare", "",
                "Share", share(s.title, s.text, String.valueOf(story.get("Cover")), "storyapp://storyapp.example/story?sid=" + s.id));
    }

    void played(User u, Story s) { u.history.remove((Integer) s.id); u.history.addFirst(s.id); while (u.history.size() > 100) u.history.removeLast(); }

    Map<String, Object> commentPage(String target, Req r) {
        User u = r.user();
        List<Comment> l = comments.stream().filter(c -> c.target.equals(target)).collect(Collectors.toList());
        Collections.reverse(l);
        return pageOf(l, r, c -> commentBean(c, u, r));
    }

    int addComment(String target, String text, Req r) {
        User u = r.login();
        if (text.length() > 500) throw err(BAD_PARAM, "评论太长了");
        Comment c = new Comment(); c.id = nextComment++; c.user = u.id; c.target = target; c.text = text; comments.add(c);
        int owner = switch (target.charAt(0)) { case 'a' -> albums.get(id(target)).anchor; case 's' -> stories.get(id(target)).anchor; default -> videos.get(id(target)).anchor; };
        if (owner != u.id) notify(users.get(owner), "comment", m("UserId", u.id, "UserNick", u.nick, "AvatarUrl", avatar(u, r), "Comment", text, "Type", 0, "VoiceId", id(target)));
        return c.id;
    }

    static int id(String key) { return Integer.parseInt(key.substring(2)); }

    Comment comment(Req r) {
        int cid = r.needNum("cid");
        return comments.stream().filter(c -> c.id == cid).findFirst().orElseThrow(() -> err(NOT_FOUND, "评论不存在"));
    }

    String keyword(Req r) {
        String q = r.need("str");
        searches.merge(q, 1, Integer::sum);
        return q;
    }

    static boolean hit(String q, String... texts) {
        String l = q.toLowerCase(Locale.ROOT);
        return Arrays.stream(texts).anyMatch(t -> t != null && t.toLowerCase(Locale.ROOT).contains(l));
    }

    boolean albumHit(String q, Album a) {
        return hit(q, a.title, a.brief, users.get(a.anchor).nick) || Arrays.stream(a.tags).anyMatch(t -> hit(q, tags.get(t).name));
    }

    boolean storyHit(String q, Story s) { return hit(q, s.title, users.get(s.anchor).nick) || albumHit(q, albums.get(s.album)); }

    String nick(Req r) {
        String n = r.need("name");
        if (n.length() > 16) throw err(BAD_PARAM, "昵称不能超过16个字");
        return n;
    }

    /** Type 2 album, 5 video, 1/4/8 story (story, its version, its voice: one id here). */
    String favKey(Req r) {
        String type = r.need("type"); int id = r.needNum("itemid");
        return switch (type) {
            case "2" -> { if (!albums.containsKey(id)) throw err(NOT_FOUND, "专辑不存在"); yield "a:" + id; }
            case "5" -> { if (!videos.containsKey(id)) throw err(NOT_FOUND, "视频不存在"); yield "v:" + id; }
            case "1", "4", "8" -> { if (!stories.containsKey(id)) throw err(STORY_GONE, "故事不存在或已下架"); yield "s:" + id; }
            default -> throw err(BAD_PARAM, "收藏类型不正确");
        };
    }

    Object favList(Req r, String prefix) {
        User u = r.login();
        List<String> keys = u.favs.stream().filter(k -> k.startsWith(prefix)).collect(Collectors.toList());
        Collections.reverse(keys);
        return pageOf(keys, r, k -> {
            Map<String, Object> b = switch (prefix) {
                case "a:" -> albumBean(albums.get(id(k)), u, r);
                case "v:" -> videoBean(videos.get(id(k)), u, r);
                default -> storyBean(stories.get(id(k)), u, r);
            };
            b.put("ItemType", switch (prefix) { case "a:" -> 2; case "v:" -> 5; default -> 4; });
            b.put("TimeLen", b.getOrDefault("StoryLen", b.getOrDefault("VideoLen", "")));
            b.put("PlayCount", Integer.parseInt(String.valueOf(b.get("PlayCount"))));
            b.put("ContentType", String.valueOf(b.get("ContentType")));
            b.putIfAbsent("VersionId", id(k));
            return b;
        });
    }

    String upload(Req r, String field, String type) {
        Upload f = r.files.get(field);
        if (f == null || f.data.length == 0) throw err(BAD_PARAM, "缺少文件 " + field);
        String ext = type.startsWith("image") ? ".png" : ".mp3";
        String path = "/upload/" + hex(8) + ext;
        uploads.put(path, new Upload(f.data, f.type.isEmpty() ? type : f.type));
        return path;
    }

    Order order(User u, String kind, String product, String title, String price) {
        Order o = new Order(); o.sn = "SN" + System.currentTimeMillis() + (nextOrder++); o.user = u.id; o.kind = kind; o.product = product; o.title = title; o.price = price;
        orders.put(o.sn, o);
        return o;
    }

    static Map<String, Object> created(Order o) {
        return m("Sn", o.sn, "OrderNo", o.sn, "Package", m("appid", "", "partnerid", "", "prepayid", o.sn, "packageValue", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", o.sn,
                "timestamp", String.valueOf(o.time / 1000), "sign", ""));
    }

    /** Payment is not rebuilt: a known order of this user is never paid, so it answers 217. */
    Object unpaid(Req r, String key) {
        User u = r.login(); Order o = orders.get(r.need(key));
        if (o == null || o.user != u.id) throw err(NOT_FOUND, "订单不存在");
        if (!o.paid) throw err(UNPAID, "订单尚未支付");
        return m("PaymentState", "1", "GoodsName", o.title, "OrderAmt", o.price, "TotalFee", o.price, "GoodsInfo", o.title);
    }

    static List<Map<String, Object>> feeSets() {
        return List.of(m("FeeSetId", "v30", "VipTitle", "月卡VIP", "VipType", "1", "SalePrice", "15", "DisplayPrice", "15", "ExpireDay", 30, "DefaultCheck", 1,
                        "Description", "30天会员免费听", "VipTxt", "", "VipDesc", "", "Feature", "", "Group", 0, "GroupPrice", "", "GroupTitle", "", "GroupDescription", "", "MemberCount", "0"),
                m("FeeSetId", "v365", "VipTitle", "年卡VIP", "VipType", "2", "SalePrice", "168", "DisplayPrice", "168", "ExpireDay", 365, "DefaultCheck", 0,
                        "Description", "365天会员免费听", "VipTxt", "", "VipDesc", "", "Feature", "", "Group", 0, "GroupPrice", "", "GroupTitle", "", "GroupDescription", "", "MemberCount", "0"));
    }

    static Map<String, Object> feeSet(Req r) {
        String id = r.need("feeset_id");
        return feeSets().stream().filter(f -> f.get("FeeSetId").equals(id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "会员套餐不存在"));
    }

    /** A kind's notices, newest first; reading a page marks it read. */
    Object notices(Req r, String kind) {
        User u = r.login();
        Map<String, Object> pg = page(u.notices.stream().filter(n -> n.get("Kind").equals(kind)).toList(), r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<?>) pg.get("List")) {
            Map<String, Object> n = (Map<String, Object>) o;
            out.add(new LinkedHashMap<>(n)); n.put("Read", true);
        }
        pg.put("List", out);
        return pg;
    }

    Map<String, Object> feedback(Req r, String key) {
        User u = r.login(); String id = r.need(key);
        return u.feedback.stream().filter(f -> f.get("Id").equals(id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "反馈不存在"));
    }

    // ---------------------------------------------------------------- http
    void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1" : host);
        try {
            if (raw.startsWith("/media/") || raw.startsWith("/img/") || raw.startsWith("/upload/")) { media(ex, raw); return; }
            Req r = new Req(raw, base);
            parseParams(ex, r);
            String auth = ex.getRequestHeaders().getFirst("AUTH");
            r.auth = auth == null ? "" : auth.trim();
            String[] seg = Arrays.stream(raw.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            Function<Req, Object> h = null; String name = raw;
            for (int i = 0; i < seg.length && h == null; i++) {
                name = String.join("/", Arrays.copyOfRange(seg, i, seg.length));
                h = routes.get(name);
            }
            Map<String, Object> env = m("Status", 200, "ServerTime", now());
            if (h == null) {
                env.put("Status", UNKNOWN_PATH); env.put("Result", m("ErrorMsg", "接口不存在: " + raw));
            } else {
                try {
                    Object result;
                    synchronized (this) { result = h.apply(r); }
                    env.put("Result", result);
                    if (r.extraCode != null) env.put("Code", r.extraCode);
                } catch (ApiError e) {
                    env.put("Status", e.status); env.put("Result", m("ErrorMsg", e.getMessage()));
                }
            }
            System.out.println(ex.getRequestMethod() + " " + name + " -> " + env.get("Status"));
            send(ex, 200, "application/json; charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", json(m("Status", 500, "ServerTime", now(), "Result", m("ErrorMsg", "服务器错误"))).getBytes(StandardCharsets.UTF_8));
        }
    }

    void media(HttpExchange ex, String path) throws IOException {
        byte[] data = null; String type = "audio/wav";
        synchronized (this) {
            if (path.matches("/media/story/\\d+\\.wav")) { Story s = stories.get(Integer.parseInt(path.replaceAll("\\D", ""))); if (s != null) data = wav(s.notes, s.secs); }
            else if (path.matches("/media/video/\\d+\\.wav")) { Video v = videos.get(Integer.parseInt(path.replaceAll("\\D", ""))); if (v != null) data = wav(new int[]{523, 659, 784}, v.secs); }
            else if (path.matches("/img/\\w+\\.png")) { data = png(path.substring(5)); type = "image/png"; }
            else if (uploads.containsKey(path)) { Upload u = uploads.get(path); data = u.data; type = u.type; }
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + (data == null ? 404 : 200));
        if (data == null) send(ex, 404, "text/plain", "not found".getBytes());
        else send(ex, 200, type, data);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        ex.close();
    }

    static void parseParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
    }

    static void form(String s, Map<String, String> out) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            try { out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)); }
            catch (IllegalArgumentException e) { out.put(k, v); }
        }
    }

    /** Text parts go to the params, file parts (with a filename) to the files. */
    static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String type = head.matches("(?si).*content-type:\\s*([^\\r\\n]+).*") ? head.replaceAll("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "";
                r.files.put(name, new Upload(data, type.equals("application/octet-stream") ? "" : type));
            } else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static PrivateKey readKey(String file) throws Exception {
        String pem = Files.readString(Path.of(file)).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("story.port", 8090);
        StoryApiServer s = new StoryApiServer();
        String key = System.getProperty("story.rsa.key");
        if (key != null) s.rsaKey = readKey(key);
        s.seed();
        s.routes();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Story API stand-in on http://127.0.0.1:" + port + " (" + s.routes.size() + " paths; app: -Dstory.api.domain=http://127.0.0.1:" + port + ")");
    }
}
