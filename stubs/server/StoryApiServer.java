/*
 * Stand-in for the story API server. The real server can't be had, so this small server
 * answers the paths that RestApi (and the ApiReqModel params) name, in the envelope RestCall
 * unwraps: {"Status":200,"ServerTime":"yyyy-MM-dd HH:mm:ss","Result":...}; any other Status is an
 * error whose Result carries ErrorMsg (551 ends the session in the app). It holds its own small
 * catalogue (anchors, albums, stories with generated WAV audio, videos, tags) and keeps users,
 * sessions, favourites, follows, history, comments, orders and messages in memory, and users'
 * recordings of stories (voices), third-party account links, points (sign-in, tasks, daily quiz,
 * luck wheel, treasure rounds, points shop), medals and notice settings.
 * Payment is not rebuilt: orders are created and always answer unpaid (status 217). The sign-in
 * SDKs are stand-ins too: the code one hands the app stands for the account (its open id).
 *
 * Start:  java stubs/server/StoryApiServer.java [port]      (default 8090, binds 127.0.0.1)
 * App:    -Dstory.api.domain=http://127.0.0.1:8090  (the URL prefix, e.g. /v1.0.0/, is ignored)
 * Option: -Dstory.rsa.key=FILE  PKCS#8 PEM private key to read RSA-encrypted passwords (default
 *         stubs/server/story_rsa_private.pem; the app takes its public half, story_rsa_public.pem, as
 *         -Dstory.rsa.public=PEM text).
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
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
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

    /**
     * Every route fails by throwing this. handle() turns it into the envelope's Status and a
     * Result holding ErrorMsg, plus Data when one is given; the HTTP status itself stays 200.
     */
    static final class ApiError extends RuntimeException {
        final int status; final Map<String, Object> data;
        ApiError(int status, String msg, Map<String, Object> data) { super(msg); this.status = status; this.data = data; }
    }

    static ApiError err(int status, String msg) { return new ApiError(status, msg, null); }
    /** An error whose Result also carries Data (the third-party login's token and open id). */
    static ApiError err(int status, String msg, Map<String, Object> data) { return new ApiError(status, msg, data); }

    // ---------------------------------------------------------------- data
    static final class User {
        /**
         * Seeded anchors and registered app users share this class. It lives only in memory, like
         * every other map here, so all of it is lost when the server stops.
         */
        int id; String mobile, pwd, nick, avatar = "", brief = "", sex = "0", inviteCode;
        boolean anchor, official; int beans, points, signDays; long vipEnd; String lastSign = "";
        Integer inviter; long created = System.currentTimeMillis(); int playSecs; boolean gift;
        /**
         * daily counts actions under keys made of the day and a kind, through count() and today().
         * played() also stores one "day:heard:id" marker per story heard that day.
         */
        final Map<String, Integer> daily = new HashMap<>(), settings = new LinkedHashMap<>();
        final Set<String> playDays = new TreeSet<>(), claimed = new HashSet<>(), quizzes = new HashSet<>();
        final Set<Integer> interests = new LinkedHashSet<>(), exchanged = new LinkedHashSet<>();
        final List<Map<String, Object>> luck = new ArrayList<>();
        Map<String, Object> baby, address;
        final List<Map<String, Object>> babies = new ArrayList<>();
        /**
         * Favourites and praises are keyed by a kind prefix and the id: "a:" album, "v:" video,
         * "s:" story, and "r:" for radio praise. id() reads the number back.
         */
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
        int id, anchor, secs, plays, cate, album; String title, text; final Set<Integer> likes = new LinkedHashSet<>();
    }
    static final class Comment {
        int id, user; String target, text; long time = System.currentTimeMillis(); final Set<Integer> praise = new HashSet<>();
    }
    static final class Order {
        String sn, kind, product, title, price; int user; long time = System.currentTimeMillis(); boolean paid;
    }
    /** A user's recording of a story; the seeded ones play the story's own audio (url null). */
    static final class Voice {
        int id, story, user, plays; String url; long time = System.currentTimeMillis(); final Set<Integer> praise = new HashSet<>();
    }
    record Code(String code, String type, long expires) {}
    record Session(int user, long expires) {}
    record Upload(byte[] data, String type) {}

    /**
     * Sessions last 30 days and sign-in codes 5 minutes. The 30L forces long arithmetic, because
     * 30 days in milliseconds (2,592,000,000) is beyond an int.
     */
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
    /**
     * App users are numbered from 10001, above the seeded anchors 9001 to 9003, so the two never
     * share an id.
     */
    int nextUser = 10001, nextComment = 1, nextNotice = 1, nextFeedback = 1, nextOrder = 1, nextFile = 1, nextBaby = 1;
    PrivateKey rsaKey;

    // ---------------------------------------------------------------- catalogue
    void seed() {
        anchor(9001, "月亮姐姐", "每晚讲一个温柔的童话", true);
        anchor(9002, "科学爸爸", "用故事讲清楚身边的科学", false);
        anchor(9003, "小鹿老师", "儿歌和睡前音乐", false);
        tag(101, 1, "童话"); tag(102, 1, "寓言"); tag(103, 1, "科普"); tag(201, 2, "儿歌"); tag(202, 2, "睡前");
        // Stories are numbered in seeding order. Album 1 holds stories 1 to 3, album 2 holds 4 to
        // 6, album 3 holds 7 and 8, and album 4 holds 9 and 10.
        album(1, 9001, 0, "森林童话集", "小动物们在森林里的故事", "0", new int[]{101, 202},
                "小兔子找月亮", "狐狸和葡萄园", "大熊的冬天");
        album(2, 9002, 1, "小小科学家", "为什么天是蓝的？一起听答案", "9.90", new int[]{103},
                "天空为什么是蓝色", "彩虹从哪里来", "种子怎样发芽");
        album(3, 9003, 3, "晚安儿歌", "VIP 会员免费收听的睡前儿歌", "6.00", new int[]{201, 202},
                "摇篮曲", "小星星");
        album(4, 9001, 0, "动物寓言", "短小的寓言，讲大大的道理", "0", new int[]{102},
                "龟兔赛跑", "乌鸦喝水");
        // A video album (content type 1): its items are videos.
        albums.put(5, new Album(5, 9003, 0, 1, "动手做一做", "跟着视频做手工、看动画", "0", new int[]{}, new ArrayList<>()));
        video(1, 9002, 1, 5, "会跳舞的纸片人", "一段三秒钟的手工动画");
        video(2, 9003, 2, 5, "折一只纸船", "跟着小鹿老师折纸船");
        faq("账号与登录", "收不到验证码怎么办？", "验证码5分钟内有效，一分钟内只能获取一次，请稍后重新获取。",
                "怎样设置登录密码？", "用验证码登录后，在“设置-账号与安全”里设置密码，以后可用手机号和密码登录。");
        faq("收听与购买", "为什么有的故事不能播放？", "付费专辑需要购买，VIP专辑开通会员即可收听；每张专辑的第一集都可以试听。",
                "宝豆怎么获得？", "在“我的钱包”充值宝豆，1元 = 10宝豆，可用宝豆购买专辑或开通会员。");
        voice(9003, 1); voice(9002, 4);
        // Preset play counts order the hot lists: story 1 comes first, then story 6, and every
        // other story stays at 0.
        Story st = stories.get(1); st.plays = 120;
        stories.get(6).plays = 48;
    }

    void anchor(int id, String nick, String brief, boolean official) {
        User u = new User(); u.id = id; u.nick = nick; u.brief = brief; u.anchor = true; u.official = official;
        u.inviteCode = String.valueOf(id); users.put(id, u);
    }

    /** A group of questions (title, answer, title, answer...) for the help screen. */
    void faq(String group, String... qa) {
        // Groups get the ids "1", "2" and so on. A question's id is the group id followed by its
        // position, so group 2's first question is "21"; Center/Feedback/problem looks questions
        // up by these strings.
        String gid = String.valueOf(faq.size() + 1); List<Map<String, Object>> child = new ArrayList<>();
        for (int i = 0; i < qa.length; i += 2) child.add(m("Id", gid + (i / 2 + 1), "Status", "1", "Sort", String.valueOf(i / 2 + 1), "ParentId", gid, "Title", qa[i],
                "Answer", qa[i + 1], "SolveNum", "0", "UnsolvedNum", "0", "Child", List.of()));
        faq.add(m("Id", gid, "Status", "1", "Sort", gid, "ParentId", "0", "Title", group, "Answer", "", "SolveNum", "0", "UnsolvedNum", "0", "Child", child));
    }

    void tag(int id, int group, String name) { tags.put(id, new Tag(id, group, name)); }

    void album(int id, int anchor, int type, String title, String brief, String price, int[] tagIds, String... titles) {
        List<Integer> ids = new ArrayList<>();
        for (String t : titles) {
            // The id comes from the map's size, which stays correct only while no story is
            // removed. The length is 2 to 4 seconds; story 1, for example, gets 3 seconds and the
            // notes 292, 350, 392 and 339 Hz.
            Story s = new Story(); s.id = stories.size() + 1; s.album = id; s.anchor = anchor; s.title = t;
            s.text = "《" + t + "》—— " + brief + "。";
            s.secs = 2 + s.id % 3;
            s.notes = new int[]{262 + 30 * (s.id % 5), 330 + 20 * (s.id % 4), 392, 349 - 10 * (s.id % 3)};
            stories.put(s.id, s); ids.add(s.id);
        }
        albums.put(id, new Album(id, anchor, type, 0, title, brief, price, tagIds, ids));
    }

    void video(int id, int anchor, int cate, int album, String title, String text) {
        Video v = new Video(); v.id = id; v.anchor = anchor; v.cate = cate; v.album = album; v.title = title; v.text = text; v.secs = 3;
        videos.put(id, v); albums.get(album).stories.add(id);
    }

    // ---------------------------------------------------------------- media
    /** A short 8 kHz 16-bit mono WAV: the story's notes, one after another. */
    static byte[] wav(int[] notes, int secs) {
        // The file is a 44-byte header followed by 2 bytes a sample. A 3-second story has 24,000
        // samples and 48,044 bytes in all, which matches the 44 + 16000 × seconds that play()
        // reports as VoiceSize.
        int rate = 8000, n = rate * secs;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + 2 * n);
        out.writeBytes("RIFF".getBytes()); le(out, 36 + 2 * n, 4); out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, rate, 4); le(out, rate * 2, 4); le(out, 2, 2); le(out, 16, 2);
        out.writeBytes("data".getBytes()); le(out, 2 * n, 4);
        for (int i = 0; i < n; i++) {
            // The notes share the samples evenly. Four notes over 24,000 samples change every
            // 6,000 samples, that is every 0.75 s.
            int f = notes[i * notes.length / n];
            // The first and last 400 samples (50 ms) ramp in and out, and the peak stays at 8000
            // of 32767.
            double fade = Math.min(1, Math.min(i, n - i) / 400.0);
            le(out, (int) (8000 * fade * Math.sin(2 * Math.PI * f * i / rate)), 2);
        }
        return out.toByteArray();
    }

    /**
     * Writes v low byte first. For a negative sample the arithmetic shift and the mask give its
     * two's-complement bytes, as 16-bit PCM needs.
     */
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

        /**
         * An absent parameter reads as an empty string. need() answers status 201 for an empty
         * value, and needNum() answers 201 for a value that is not a number.
         */
        String s(String k) { return p.getOrDefault(k, "").trim(); }
        String need(String k) { String v = s(k); if (v.isEmpty()) throw err(BAD_PARAM, "缺少参数 " + k); return v; }
        int num(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        int needNum(String k) { String v = need(k); try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw err(BAD_PARAM, "参数 " + k + " 不是数字"); } }
        /**
         * An offset that is below 0 or not a number reads as 0. A limit that is missing, not a
         * number, 0 or negative reads as 20, and any limit is capped at 100, so limit=500 pages
         * 100 items.
         */
        int off() { return Math.max(0, num("offset", 0)); }
        int lim() { int l = num("limit", 20); return l <= 0 ? 20 : Math.min(l, 100); }

        /** The session's user, or null for a guest; an unknown or expired token ends the session. */
        User user() {
            // With no AUTH header the caller is a guest. A token that is unknown or past its
            // expiry is dropped and answers 551, even on routes that allow guests.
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
        // Numbers and booleans are written bare, and maps and collections recurse. Any other
        // object is written as its quoted toString, with quotes, backslashes and control
        // characters escaped; everything else, Chinese included, is left as is for the UTF-8 body.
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
    /** The seven days of the user's sign-in week, those signed marked. */
    static List<Object> week(User u, boolean signed) {
        List<Object> days = new ArrayList<>();
        // A day is marked when its number is at most signDays mod 7, so signDays 9 marks days 1
        // and 2. At a full multiple of 7 that gives 0, so all seven days are marked only when
        // signed is set.
        for (int i = 1; i <= 7; i++) days.add(m("Day", "第" + i + "天", "IsSign", i <= u.signDays % 7 || (signed && u.signDays % 7 == 0 && u.signDays > 0) ? 1 : 0, "Points", 5, "Vip", 0));
        return days;
    }

    static String signTxt(User u) { return "已连续签到<font color='#FF8A00'>" + u.signDays + "</font>天，每天签到得5宝币"; }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    static String len(int secs) { return String.format("%02d:%02d", secs / 60, secs % 60); }

    // ---------------------------------------------------------------- beans (field names as the app's beans parse them)
    static <T> Map<String, Object> page(List<T> all, Req r) {
        // Clamps the window to the list. With 25 items, offset 20 and limit 20 give items 20 to
        // 24, and offset 30 gives an empty page. Total is always the whole size, and the page
        // holds a copy.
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
        // The first id of every album that is not free is an audition anyone may hear. Otherwise a
        // guest never plays; a user plays a bought album, or a VIP album (type 3) while the
        // membership runs. So in album 2 a guest hears story 4 but not story 5.
        if (a.type == 0 || a.stories.get(0) == s.id) return true;
        if (u == null) return false;
        return u.bought.contains(a.id) || (a.type == 3 && vip(u));
    }

    boolean fav(User u, String key) { return u != null && u.favs.contains(key); }
    int favCount(String key) { return (int) users.values().stream().filter(x -> x.favs.contains(key)).count(); }
    int fans(int id) { return (int) users.values().stream().filter(x -> x.follows.contains(id)).count(); }
    long commentCount(String target) { return comments.stream().filter(c -> c.target.equals(target)).count(); }
    int albumPlays(Album a) { return a.stories.stream().mapToInt(i -> a.contentType == 1 ? videos.get(i).plays : stories.get(i).plays).sum(); }
    /** An album's item: a story, or a video of a video album. */
    Map<String, Object> itemBean(Album a, int id, User u, Req r) { return a.contentType == 1 ? videoBean(videos.get(id), u, r) : storyBean(stories.get(id), u, r); }

    Map<String, Object> tagBean(Tag t, Req r) {
        return m("Id", t.id, "TagId", t.id, "TagName", t.name, "LabelId", t.id, "LabelName", t.name, "Txt", t.name,
                "Type", t.group, "Icon", r.img("tag" + t.id), "Cover", r.img("tag" + t.id), "Bg", "", "LinkUrl", "storyapp://storyapp.example/label?lid=" + t.id);
    }

    Map<String, Object> storyBean(Story s, User u, Req r) {
        Album a = albums.get(s.album); User an = users.get(s.anchor); boolean play = canPlay(s, u);
        // Url is empty when the caller may not play the story.
        String url = play ? r.audio(s) : "", cover = r.img("story" + s.id), key = "s:" + s.id;
        // The story's tag is its album's first tag; every story album is seeded with at least one.
        Tag t = tags.get(a.tags[0]);
        // CreateTime and Date are fixed per story, with the day of the month 1 + id mod 9, so
        // story 10 gets day 2. getBabyCourse groups stories by this Date.
        return m("Id", s.id, "StoryId", s.id, "ItemId", s.id, "VersionId", s.id, "OfficialId", s.id, "VoiceId", 0, "LyricId", s.id,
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
                "Date", "2024-01-0" + (1 + s.id % 9), "ItemType", 1, "ContentType", 0, "ItemLength", s.secs, "Price", a.price,
                "WordsCount", String.valueOf(s.text.length()));
    }

    /** One map serves SpecialInfo, StoryOrAlbumBean, AlbStoryInfo and the favourite list's items. */
    Map<String, Object> albumBean(Album a, User u, Req r) {
        User an = users.get(a.anchor); Object last = itemBean(a, a.stories.get(a.stories.size() - 1), u, r).get("Title");
        return m("AlbumId", a.id, "ItemId", a.id, "Id", a.id, "ItemType", 2, "ContentType", a.contentType, "AlbumContentType", a.contentType,
                "Type", a.type, "AlbumType", a.type, "Title", a.title, "Recommend", a.brief, "RecommendDescription", a.brief,
                "Introduction", a.brief, "Cover", r.img("album" + a.id), "IndexCover", r.img("album" + a.id), "UserId", an.id, "UserNick", an.nick,
                "PlayCount", String.valueOf(albumPlays(a)), "PlayCountTxt", albumPlays(a) + "次", "Price", a.price, "OriginalPrice", a.price,
                "VipDiscounts", a.price, "ItemTotal", a.stories.size(), "ItemLength", a.stories.size(), "StoryCounts", a.stories.size(),
                "AlbumItemTotal", String.valueOf(a.stories.size()), "AlbumLen", a.stories.size() + "集", "NewItemTitle", last,
                "NewStoryTitle", last, "BuyUserCount", String.valueOf(users.values().stream().filter(x -> x.bought.contains(a.id)).count()),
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
                "VideoLen", len(v.secs), "PlayCount", String.valueOf(v.plays), "PlayCountNum", String.valueOf(v.plays), "PraiseCount", String.valueOf(v.likes.size()),
                "CommentCount", (int) commentCount("v:" + v.id), "IsLike", u != null && v.likes.contains(u.id) ? 1 : 0,
                "IsFavorite", fav(u, "v:" + v.id) ? 1 : 0, "IsPlay", 1, "IsDown", 1, "CateName", VIDEO_CATES[v.cate],
                "AlbumId", v.album, "AlbumType", albums.get(v.album).type, "CreateTime", "2024-02-01 08:00:00", "UserNick", users.get(v.anchor).nick);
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
                "Notice", m("MsgRed", unread(u)), "ConnectList", connectList(u), "BabyInfo", u.baby, "IsSkipBind", 1, "InviteCode", u.inviteCode);
    }

    Map<String, Object> loginReturn(User u, Req r) {
        // Each login adds a fresh 32-hex-digit token. A user's earlier tokens stay valid until
        // they expire, are logged out, or are ended by findPwd.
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
        // Newest first. The body's keys are added after the defaults, so they may override them.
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
        // A code is checked against its type only when a type is given. A null type, which the
        // logins pass, also uses the code up. checkCode passes the request's type, empty when
        // absent, so the code survives for the login that follows.
        Code c = codes.get(mobile);
        if (c == null || c.expires < System.currentTimeMillis()) throw err(BAD_PARAM, "验证码已过期，请重新获取");
        if (!c.code.equals(code) || (type != null && !type.isEmpty() && !type.equals(c.type))) throw err(BAD_PARAM, "验证码错误");
        if (type == null) codes.remove(mobile);
    }

    User register(String mobile) {
        // The default nickname ends with the mobile's last four digits. An account from a
        // third-party sign-in has no mobile, so its nickname ends with the id.
        User u = new User(); u.id = nextUser++; u.mobile = mobile; u.nick = defaultNick(u); u.inviteCode = String.valueOf(u.id);
        users.put(u.id, u);
        notify(u, "sys", m("Title", "欢迎来到故事城", "Content", "你的账号已创建，去首页听一个故事吧。", "LinkUrl", "storyapp://storyapp.example/main"));
        return u;
    }

    static String defaultNick(User u) { return "宝宝" + (u.mobile == null ? u.id : u.mobile.substring(7)); }

    /** Passwords come RSA-encrypted as "seconds|password"; plain text is accepted from curl. */
    String password(String field) {
        String v = field;
        // Only a Base64 string of 100 characters or more is taken as RSA ciphertext; anything
        // shorter is used as typed.
        if (v.length() >= 100 && v.matches("[A-Za-z0-9+/=]+")) {
            if (rsaKey == null) throw err(BAD_PARAM, "服务器未配置解密私钥（story.rsa.key），请用验证码登录");
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding"); c.init(Cipher.DECRYPT_MODE, rsaKey);
                v = new String(c.doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8);
            } catch (Exception e) { throw err(BAD_PARAM, "密码无法解密"); }
        }
        int bar = v.indexOf('|');
        // Strips a leading "digits|" stamp, so "123|secret" becomes "secret". The result must
        // still have at least 6 characters.
        if (bar > 0 && v.substring(0, bar).matches("\\d+")) v = v.substring(bar + 1);
        if (v.length() < 6) throw err(BAD_PARAM, "密码至少6位");
        return v;
    }

    List<Story> storiesOf(Predicate<Story> p) { return stories.values().stream().filter(p).collect(Collectors.toList()); }
    List<Album> albumsOf(Predicate<Album> p) { return albums.values().stream().filter(p).collect(Collectors.toList()); }
    static boolean has(int[] a, int v) { return Arrays.stream(a).anyMatch(x -> x == v); }

    Tag tagParam(Req r, String... keys) {
        // The first key that names a known tag wins. A key that is set but names no tag gives 202,
        // and when no key is set the answer is 201 naming the first key.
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

    /**
     * Each path maps to one handler. Registering a path again replaces the earlier handler, and
     * moreRoutes() runs after routes().
     */
    void on(Function<Req, Object> h, String... paths) { for (String p : paths) routes.put(p, h); }

    void routes() {
        // ---- start-up and settings
        on(r -> {
            Session ses = sessions.get(r.auth);
            // Checks the session without user(), so a stale token reports 551 inside IsLogin
            // instead of failing the whole start.
            boolean in = ses != null && ses.expires > System.currentTimeMillis();
            String dev = r.s("deviceid").isEmpty() ? hex(8) : r.s("deviceid");
            List<Object> tabs = new ArrayList<>(List.of(m("Type", "CATE", "Name", "故事库", "Id", 0)));
            tags.values().forEach(t -> tabs.add(m("Type", "TAG", "Name", t.name, "Id", t.id)));
            List<Object> vtabs = new ArrayList<>();
            for (int i = 1; i < VIDEO_CATES.length; i++) vtabs.add(m("Type", "video", "Name", VIDEO_CATES[i], "Id", i));
            Album ad = albums.values().iterator().next(); // the launch ad shows the first album
            return m("IsLogin", m("Status", in ? 200 : SESSION_ENDED), "DeviceId", m("Status", 200, "Result", m("DeviceId", dev)),
                    "QCoin", m("Share", 0, "Sign", 5), "Tips", m("Record", ""), "TabsConfig", tabs, "VideoTabs", vtabs, "TaskList", List.of(),
                    "Update", m("Status", 200, "Result", m("VerCode", "", "LowVerCode", "", "LowMsg", "", "Url", "", "Feature", "")),
                    "AppScreen", m("Status", 200, "Result", m("Url", r.img("screen" + ad.id), "StartTime", "2024-01-01 00:00:00", "EndTime", "2099-12-31 23:59:59",
                            "ClickUrl", "storyapp://storyapp.example/album?aid=" + ad.id)), "ContactInfo", m("WeChatId", "story_service", "GZH", "story_news", "Email", "service@localhost", "CooperationWeChatId", "story_business"), "IsSkipBind", 1, "CouponMenu", m("CouponSwitch", 0));
        }, "Common/Init/start");
        on(r -> m("VerCode", "", "LowVerCode", "", "LowMsg", "", "Url", "", "Feature", ""), "Common/Init/checkVersion");
        // The token is required, but it is not kept anywhere.
        on(r -> { r.need("token"); return null; }, "Common/Init/addDeviceToken");
        // The pop-up ad shows the first activity.
        on(r -> { Map<String, Object> a = activities(r).get(0); return m("ImgUrl", a.get("Cover"), "Link", a.get("SchemeUrl"), "Title", a.get("Title")); }, "Home/Index/getPopAd");
        on(r -> null, "Vip/UserVip/popClick");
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
            Tag t = tagParam(r, "ttid", "labelid", "tid", "id");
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
            Tag t = tagParam(r, "ttid", "tid", "id"); User u = r.user();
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
            // StoryList takes the first limit items and ignores offset.
            List<Object> list = a.stories.stream().limit(r.lim()).map(i -> (Object) itemBean(a, i, u, r)).toList();
            return m("AlbumInfo", albumInfo(a, u, r), "StoryList", list, "StoryListInfo", m("Total", a.stories.size(), "Offset", list.size()),
                    "User", m("VipStatus", vip(u) ? 1 : 0), "FeeSetList", List.of(), "FeeSetVipCouponTxt", "", "FeeSetGroupBuyTxt", "", "MiniAppShare", "",
                    "Share", share(a.title, a.brief, r.img("album" + a.id), "storyapp://storyapp.example/album?aid=" + a.id),
                    "Invite", share(a.title, a.brief, r.img("album" + a.id), "storyapp://storyapp.example/album?aid=" + a.id));
        }, "Album/Album/getAlbumInfo", "Common/Album/getAlbumInfo");
        on(r -> {
            Album a = album(r, r.p.containsKey("aid") ? "aid" : "albumid"); User u = r.user();
            List<Integer> ids = new ArrayList<>(a.stories);
            if (r.s("sort").equals("1") || r.s("sort").equalsIgnoreCase("desc")) Collections.reverse(ids);
            return pageOf(ids, r, i -> itemBean(a, i, u, r));
        }, "Album/Album/getStoryByAlbumId", "Common/Album/getStoryByAlbumId");
        on(r -> { Album a = album(r, "albumid"); return commentPage("a:" + a.id, r); }, "Album/Album/getAlbumComment");
        on(r -> { Album a = album(r, "albumid"); return m("CommentId", addComment("a:" + a.id, r.need("content"), r)); }, "Album/Album/addAlbumComment");
        on(r -> { buyAlbum(r.login(), album(r, "aid")); return null; }, "Center/ShopGoods/buyAlbum");
        on(r -> m("Bean", String.valueOf(r.login().beans), "CouponList", List.of()), "Pay/BaoDou/getPrePay");

        // ---- playing
        on(this::play, "Story/Story/playStory");
        // The older player reads the lengths in seconds.
        on(r -> { Map<String, Object> res = (Map<String, Object>) play(r); Map<String, Object> st = (Map<String, Object>) res.get("Story");
            int secs = stories.get((Integer) st.get("StoryId")).secs; st.putAll(m("StoryLen", secs, "PlayVersionLen", secs, "MyVersionLen", 0)); return res; }, "Center/Story/playStory");
        // The play count rises even for a locked story or a guest. Only a logged-in caller gets
        // the story added to history.
        on(r -> { Story s = story(r, "vid"); s.plays++; User u = r.user(); if (u != null) played(u, s); return ""; }, "Center/Story/addPlayCount");
        on(r -> { Story s = story(r, "versionId"); return commentPage("s:" + s.id, r); }, "Story/CommentPraise/getCommentList");
        on(r -> commentPage(speakTarget(r), r), "Speak/Speak/speakPlayPageComment");
        on(r -> { Story s = story(r, "versionId"); return m("commentId", addComment("s:" + s.id, r.need("comment"), r), "taskCompleteInfo", null); },
                "Story/CommentPraise/addComment");
        on(r -> m("commentId", addComment(speakTarget(r), r.need("comment"), r), "taskCompleteInfo", null), "Speak/Speak/addComment");
        // praised is a set, so a second praise, or removing a praise never given, leaves the count
        // unchanged.
        on(r -> { Story s = story(r, "versionId"); if (r.login().praised.add("s:" + s.id)) s.praises++; return null; }, "Story/CommentPraise/addPraise");
        on(r -> { Story s = story(r, "versionId"); if (r.login().praised.remove("s:" + s.id)) s.praises--; return null; }, "Story/CommentPraise/delPraise");
        on(r -> { User u = r.login(); comment(r).praise.add(u.id); return null; }, "Story/CommentPraise/addCommentPraise", "Speak/Speak/addCommentPraise");
        on(r -> { Story s = story(r, "sid"); return all(List.of(anchorBean(users.get(s.anchor), r.user(), r))); }, "Story/Story/getVersionAnchorList");
        on(r -> { User a = anchorOf(r, "uid"); User u = r.user(); return pageOf(storiesOf(s -> s.anchor == a.id), r, s -> storyBean(s, u, r)); }, "Story/Story/getAnchorStory");
        on(r -> { User u = r.login(); return pageOf(new ArrayList<>(u.history), r, i -> storyBean(stories.get(i), u, r)); }, "Common/Rank/getRecordList");
        on(r -> { Story s = story(r, "lid"); return m("LyricId", s.id, "Title", s.title, "Author", users.get(s.anchor).nick, "Content", s.text,
                "Cover", r.img("story" + s.id), "Introduction", s.text, "WordsCount", String.valueOf(s.text.length()),
                "ShareInfo", share(s.title, s.text, r.img("story" + s.id), "storyapp://storyapp.example/story?sid=" + s.id)); }, "Speak/Speak/getLyricInfo");

        // ---- videos
        on(r -> {
            Video v = video(r, "video_id"); User u = r.user(); User a = users.get(v.anchor);
            Map<String, Object> an = anchorBean(a, u, r);
            return m("Video", videoBean(v, u, r), "Anchor", an, "Audit", 1, "CateVideoPosition", 0, "MiniAppShare", "",
                    "Cate", m("Title", VIDEO_CATES[v.cate], "VideoCount", String.valueOf(videos.values().stream().filter(x -> x.cate == v.cate).count())),
                    "CommentList", comments.stream().filter(c -> c.target.equals("v:" + v.id)).limit(3).map(c -> commentBean(c, u, r)).toList(),
                    "LikeUserList", v.likes.stream().map(users::get).map(x -> m("UserId", x.id, "UserNick", x.nick, "AvatarUrl", avatar(x, r))).toList(),
                    "Share", share(v.title, v.text, r.img("video" + v.id), "storyapp://storyapp.example/video?id=" + v.id), "AlbumVideoList", List.of(),
                    "Album", albumInfo(albums.get(v.album), u, r),
                    "VideoList", videos.values().stream().filter(x -> x.cate == v.cate).map(x -> videoBean(x, u, r)).toList());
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
            // Without a cid, the comment is found by its text or by its id passed in the comment
            // parameter.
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
        }, "Common/Search/search");
        // The older search screen reads plain lists.
        on(r -> { String q = keyword(r); User u = r.user(); List<Object> ss = storiesOf(s -> storyHit(q, s)).stream().map(s -> (Object) storyBean(s, u, r)).toList();
            return m("Album", albumsOf(a -> albumHit(q, a)).stream().map(a -> albumBean(a, u, r)).toList(), "Story", page(ss, r).get("List"), "Total", ss.size(),
                    "Tags", tags.values().stream().filter(t -> hit(q, t.name)).map(t -> tagBean(t, r)).toList()); }, "Center/Story/search");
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
            // Keywords rank by how often keyword() has seen them. Before any search, the album
            // titles ordered by plays are used instead.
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
            // old.expires minus CODE_MS is when the last code was sent, so another code is refused
            // for one minute after it.
            if (old != null && old.expires - CODE_MS + 60000 > System.currentTimeMillis()) throw err(BAD_PARAM, "发送太频繁，请一分钟后再试");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(mobile, new Code(code, type, System.currentTimeMillis() + CODE_MS));
            // No message is sent. The code goes only to the console and, through extraCode, to the
            // envelope's Code field.
            System.out.println("[code] " + mobile + " type " + type + ": " + code);
            r.extraCode = code;
            return null;
        }, "Passport/User/sendMobileCode");
        on(r -> { useCode(mobile(r), r.need("code"), r.s("type")); return ""; }, "Passport/User/checkCode");
        on(r -> {
            String mobile = mobile(r); useCode(mobile, r.need("code"), null);
            // A mobile not yet known is registered on its first login by code.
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
        on(r -> { String mobile = mobile(r); return m("IsReg", byMobile(mobile) != null ? 1 : 0); }, "Passport/User/checkMobile");
        on(r -> { String mobile = mobile(r); if (byMobile(mobile) != null) throw err(BAD_PARAM, "该手机号已绑定其他账号"); return ""; }, "Passport/Connect/checkMobile");
        // The older screens send the password twice (pwd1, pwd2).
        on(r -> { User u = r.login(); boolean twice = r.p.containsKey("pwd1");
            if (twice && !r.need("pwd1").equals(r.need("pwd2"))) throw err(BAD_PARAM, "两次输入的密码不一致");
            u.pwd = password(r.need(twice ? "pwd1" : "pwd")); return sameLogin(u, r); }, "Passport/User/setPwd");
        on(r -> {
            User u = r.login(); String old = password(r.need("pwd1")), pwd = password(r.need("pwd2"));
            if (u.pwd != null && !u.pwd.equals(old)) throw err(BAD_PARAM, "原密码错误");
            u.pwd = pwd; return sameLogin(u, r);
        }, "Passport/User/updatePwd");
        on(r -> {
            String mobile = mobile(r); String pwd = password(r.need("pwd")); useCode(mobile, r.need("code"), null);
            User u = byMobile(mobile); if (u == null) throw err(NOT_FOUND, "该手机号尚未注册");
            // Resetting the password ends every session of the user before a new one is issued.
            u.pwd = pwd; sessions.values().removeIf(s -> s.user == u.id);
            return loginReturn(u, r);
        }, "Passport/User/findPwd");
        on(r -> { r.login(); return ""; }, "Passport/User/setSkipBind");
        on(r -> userInfo(r.login(), r), "Center/User/getUserInfo");
        on(r -> { User u = r.login(); u.nick = nick(r); return null; }, "Center/User/modifyUserNick");
        on(r -> { User u = r.login(); String g = r.need("gender"); if (!g.matches("[012]")) throw err(BAD_PARAM, "性别参数不正确");
            u.nick = nick(r); u.sex = g; return null; }, "Center/User/modifyUserNickGender");
        on(r -> { User u = r.login(); u.avatar = upload(r, "avatar", "image/png"); return m("AvatarUrl", r.base + u.avatar, "BabyHeadUrl", ""); }, "Center/User/uploadAvatar");
        // Baby/BabyInfo adds to and edits (by BabyInfo's Id, only the fields sent) the same list of babies as Center/Baby.
        on(r -> { User u = r.login(); boolean add = r.path.endsWith("addBabyInfo");
            Map<String, Object> b = add ? m("BabyName", r.need("baby_nickname"), "AvatarUrl", "", "BabyId", String.valueOf(nextBaby++)) : baby(u, r.need("id"));
            Map.of("baby_nickname", "BabyName", "baby_sex", "Gender", "baby_birthday", "Birthday", "baby_label", "UserType")
                    .forEach((k, f) -> { if (add || !r.s(k).isEmpty()) b.put(f, r.s(k)); });
            if (add) u.babies.add(b);
            editBaby(u, b, null);
            // the add screen (AddBabyPresenter) reads the user back: VipStatus, Mobile and BabyInfo
            return add ? userInfo(u, r) : ""; }, "Baby/BabyInfo/addBabyInfo", "Baby/BabyInfo/updateBabyInfo");
        // Center/Baby keeps a list of babies (BabyId, BabyName, AvatarUrl, Gender "0" girl / "1" boy, Birthday); the first is the user's BabyInfo.
        on(r -> { User u = r.login(); Map<String, Object> b = m("AvatarUrl", r.s("avatar"), "UserType", r.s("usertype"));
            // The first editBaby call checks the request and fills name, gender and birthday
            // before the baby gets an id or joins the list, so a bad gender adds nothing. The
            // second call, without a request, refreshes BabyInfo.
            editBaby(u, b, r); b.put("BabyId", String.valueOf(nextBaby++)); u.babies.add(b); editBaby(u, b, null); 
            // RestCall (appid in its query) reads the bare id; the older RequestBuilder an AddBabyReturn.
            return r.p.containsKey("appid") ? b.get("BabyId") : m("BabyId", b.get("BabyId")); }, "Center/Baby/addBaby");
        on(r -> { User u = r.login(); editBaby(u, baby(u, r.need("babyid")), r); return null; }, "Center/Baby/modifyBabyInfo");
        on(r -> m("MyBaby", page(r.login().babies, r).get("List")), "Center/Baby/getMyBabyList");
        on(r -> { User u = r.login(); Map<String, Object> b = baby(u, r.need("babyid")); b.put("AvatarUrl", r.base + upload(r, "avatar", "image/png")); editBaby(u, b, null);
            return m("AvatarUrl", b.get("AvatarUrl")); }, "Center/Baby/uploadAvatar");
        on(r -> { User u = r.login(); Map<String, Object> b = baby(u, r.need("id"));
            String url = r.base + upload(r, "avatar", "image/png"); b.put("AvatarUrl", url); editBaby(u, b, null); return m("AvatarUrl", url, "BabyHeadUrl", url); },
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
            u.files.add(0, m("ItemId", nextFile++, "ItemType", 4, "Title", title, "Cover", avatar(u, r), "UserNick", u.nick,
                    "StoryLen", "", "StorySize", String.valueOf(uploads.get(url.substring(r.base.length())).data.length), "PlayCountTxt", "0次",
                    "ShareUrl", url, "ShareDescription", title));
            return m("Bean", String.valueOf(u.beans), "ShareUrl", url, "ShareTitle", title);
        }, "Center/Story/uploadMp3");

        // ---- wallet, orders, VIP (payment itself always answers unpaid)
        on(r -> {
            User u = r.login();
            return m("QBean", String.valueOf(u.beans), "QCoin", String.valueOf(u.points), "CouponNum", "0", "PaymentTypes", List.of("wechat", "alipay"),
                    "PayConfig", List.of(m("ProductId", "b60", "Price", "6", "Bean", 60, "Title", "60宝豆"), m("ProductId", "b300", "Price", "30", "Bean", 300, "Title", "300宝豆")),
                    "Txt", "1元 = 10宝豆", "TxtLink", List.of());
        }, "Home/Index/myWallet");
        on(r -> {
            User u = r.login();
            // Only paid orders show, which here means those settled in beans. OrderId is the order
            // number's hash masked to a non-negative int.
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
        // type 1 buys an album (productId the album id), type 0 a bean pack.
        on(r -> { User u = r.login(); String pid = r.need("productId");
            if (r.s("type").equals("1")) { Album a = album(r, "productId"); return created(order(u, "album", pid, a.title, a.price)); }
            // Bean packs have fixed prices: b60 costs 6 and b300 costs 30. Any other id gives 202.
            String price = switch (pid) { case "b60" -> "6"; case "b300" -> "30"; default -> throw err(NOT_FOUND, "商品不存在"); };
            return created(order(u, "bean", pid, pid.substring(1) + "宝豆", price)); }, "Pay/Weixin/create");
        on(r -> { User u = r.login(); String pid = r.need("productId"); if (!pid.matches("b60|b300")) throw err(NOT_FOUND, "商品不存在");
            Order o = order(u, "bean", pid, pid.substring(1) + "宝豆", pid.equals("b60") ? "6" : "30");
            // OrderStr carries only the order number and no signature.
            return m("OrderStr", "out_trade_no=" + o.sn, "OutTradeNo", o.sn, "Sn", o.sn); }, "Pay/Alipay/create");
        // All four status queries go through unpaid().
        on(r -> unpaid(r, "Sn"), "Pay/Weixin/query");
        on(r -> unpaid(r, "outtradeno"), "Pay/Alipay/query");
        on(r -> unpaid(r, "sn"), "Pay/Weixin/queryExchangeOrder");
        on(r -> unpaid(r, "order_no"), "Vip/VipOrder/result");
        on(r -> {
            User u = r.user();
            return m("User", m("VipType", vip(u) ? 1 : 0, "VipExpire", vip(u) ? 0 : 1, "VipExpireTime", vip(u) ? time(u.vipEnd) : "", "VipTitle", vip(u) ? "VIP会员" : "开通VIP",
                            "VipNo", u == null ? "" : "VIP" + u.id, "VipRenew", 0, "BgUrl", r.img("vipcard"), "groupPurchaseStatus", 0, "groupPurchaseVipType", 0),
                    "FeeSetList", feeSets(), "LinkUrl", r.base + "/vip",
                    "RecommendList", List.of(m("Title", "会员免费听", "Type", "album", "Link", "", "List", albumsOf(a -> a.type == 3).stream().map(a -> albumBean(a, u, r)).toList(), "Total", 1)));
        }, "Vip/UserVip/getInfo", "Vip/UserVip/getVipInfo");
        on(r -> { User u = r.login(); Map<String, Object> fs = feeSet(r); return created(order(u, "vip", (String) fs.get("FeeSetId"), (String) fs.get("VipTitle"), (String) fs.get("SalePrice"))); },
                "Vip/VipOrder/create");
        on(r -> {
            User u = r.login(); Map<String, Object> fs = feeSet(r);
            // Beans cost ten to the unit of price, so the month card at 15 costs 150 beans and the
            // year card 1680. The days are added to the later of now and the current end, so 10
            // days left plus a month card gives 40.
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
        // Every code is refused once one is sent; none is ever valid here.
        on(r -> { r.login(); r.need(r.p.containsKey("cdkey") ? "cdkey" : "code"); throw err(NOT_FOUND, "兑换码无效"); }, "Coupon/Coupon/receiveCoupon", "Common/CDKey/exchange");

        // ---- sign-in and points
        on(r -> {
            User u = r.login(); long t = System.currentTimeMillis(); String today = day(t);
            if (today.equals(u.lastSign)) return m("Points", "0", "SignInNum", u.signDays, "IsSign", 1, "SignInList", week(u, true), "QBean", String.valueOf(u.beans), "SignTxt", signTxt(u));
            // The streak grows only when the last sign-in was yesterday; otherwise it restarts at
            // 1. Each sign-in adds 5 points.
            u.signDays = day(t - 86400000L).equals(u.lastSign) ? u.signDays + 1 : 1; u.lastSign = today; u.points += 5;
            u.pointLog.add(0, m("CreateTime", now(), "Points", "+5", "Remark", "每日签到", "Tag", "签到", "Type", "1"));
            return m("Points", "5", "SignInNum", u.signDays, "IsSign", 1, "SignInList", week(u, true), "QBean", String.valueOf(u.beans), "SignTxt", signTxt(u));
        }, "Home/Index/SignIn", "Home/Index/newSignIn", "Home/Index/signIn");
        on(r -> {
            User u = r.login(); boolean signed = day(System.currentTimeMillis()).equals(u.lastSign);
            // The sign-in page also offers the albums for sale (at their price: this server hands out no coupons) and shows the user's beans.
            return m("Title", "每日签到", "Points", String.valueOf(u.points), "SignInNum", u.signDays, "IsSign", signed ? 1 : 0, "SignInList", week(u, signed),
                    "QBean", String.valueOf(u.beans), "SignTxt", signTxt(u), "AlbumList", albumsOf(a -> !a.price.equals("0")).stream().map(a -> {
                        Map<String, Object> b = albumInfo(a, u, r); b.put("DeductionPrice", a.price); return b; }).toList());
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
            u.points += 500; u.pointLog.add(0, m("CreateTime", now(), "Points", "+500", "Remark", "填写邀请码", "Tag", "邀请", "Type", "1"));
            return m("Type", "1", "Content", "已接受 " + from.nick + " 的邀请", "ContentOther", "", "Url", "", "Point", "500");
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
                        "OneDayTime", heard(x, 0), "TwoDayTime", heard(x, 1), "ThreeDayTime", heard(x, 2))); }, "Invitation/Friend/getList");
        on(r -> all(inviteNews.stream().limit(20).toList()), "Invitation/Friend/getInvite");
        on(r -> { r.login(); return all(List.of()); }, "Invitation/Cash/packetRecord");
        on(r -> { r.login(); throw err(NOT_FOUND, "没有可领取的红包"); }, "Invitation/Cash/receivePacket");
        // The amount is checked, then the withdrawal always fails with 205, because no cash
        // balance is kept.
        on(r -> { r.login(); double money; try { money = Double.parseDouble(r.need(r.p.containsKey("cash") ? "cash" : "money")); } catch (NumberFormatException e) { throw err(BAD_PARAM, "金额不正确"); }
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
            return m("feedbackId", String.valueOf(id), "AvatarUrl", "", "BabyHeadUrl", "");
        }, "Center/Feedback/addFeedback", "Center/Advice/addAdvice");
        on(r -> { Map<String, Object> f = feedback(r, "feedback_id"); String url = r.base + upload(r, "image", "image/png"); ((List<String>) f.get("FeedbackScreenshot")).add(url); return m("imgUrl", url); },
                "Center/Feedback/addFeedbackScreenshot");
        on(r -> page(r.login().feedback, r), "Center/Feedback/getFeedbackList");
        on(r -> feedback(r, "feedbackId"), "Center/Feedback/getFeedbackDetail");
        // Feedback gets no replies here, so none is unread (SeeTotal "1" would mean a reply waits).
        on(r -> { User u = r.user(); long unread = u == null ? 0 : u.feedback.stream().filter(f -> !"".equals(f.get("ReplyContent"))).count();
            return m("Num", unread, "Total", u == null ? 0 : u.feedback.size(), "SeeTotal", unread > 0 ? "1" : "0"); }, "Center/Feedback/getUnreadFeedback");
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
        // A story's versions: the official one, then users' recordings (lengths in seconds).
        on(r -> { Story s = story(r, "sid"); User u = r.user(); List<Object> l = new ArrayList<>();
            Map<String, Object> off = storyBean(s, u, r); off.putAll(m("VersionTitle", s.title, "IsOfficial", 1, "IsMyVersion", 0, "StoryLen", s.secs)); l.add(off);
            voices.values().stream().filter(v -> v.story == s.id).forEach(v -> { Map<String, Object> b = voiceBean(v, u, r);
                b.putAll(m("VersionTitle", s.title, "IsOfficial", 0, "IsMyVersion", b.get("IsMyStory"), "StoryLen", s.secs, "PlayCount", v.plays)); l.add(b); });
            Map<String, Object> pg = page(l, r); pg.put("UserCount", l.size()); return pg; }, "Center/Story/getVersionList");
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
            // AddrId is the user's id, so an aid that is given must equal it. An empty aid skips
            // this check.
            if (!aid.isEmpty() && (u.address == null || !aid.equals(String.valueOf(u.address.get("AddrId"))))) throw err(NOT_FOUND, "地址不存在");
            if (!mobile.matches("1\\d{10}")) throw err(BAD_PARAM, "手机号格式不正确");
            u.address = m("AddrId", u.id, "RealName", name, "Mobile", mobile, "Address", address, "AdrTxt", "", "Txt", "");
            return null;
        }, "Center/UserAddress/updateAddress");
    }

    // ---------------------------------------------------------------- voices, third-party accounts, points, quizzes, tasks, shop
    final Map<Integer, Voice> voices = new LinkedHashMap<>();
    /** "type:openid" -> user, and the tokens a third-party login issued -> "type:openid". */
    final Map<String, Integer> connects = new HashMap<>();
    final Map<String, String> connectTokens = new HashMap<>();
    final List<Map<String, Object>> joins = new ArrayList<>(), shopOrders = new ArrayList<>(), luckWins = new ArrayList<>();
    final Map<String, Map<String, Object>> draws = new HashMap<>();
    final Map<Integer, Set<Integer>> offerBuyers = new HashMap<>();
    final Map<String, Integer> stats = new HashMap<>();
    int nextVoice = 1001, nextJoin = 1, nextCode = 10000001, nextShopOrder = 1;

    static final String TYPE_WEIXIN = "26";
    static final String RULE = "每期到开奖时间从全部夺宝码中抽出一个中奖码；每日夺宝当天24点开奖，每周夺宝周日24点开奖。";
    /** Treasure goods: open prize type "1" draws daily, "2" weekly. */
    static final List<Map<String, Object>> GOODS = List.of(
            m("GoodsId", "1", "GoodsName", "故事机", "OpenPrizeType", "1", "PayPoint", "10", "BuyLimit", "5", "GoodsIntro", "<p>每天开奖的故事机</p>", "ShareIntro", "一起来夺宝"),
            m("GoodsId", "2", "GoodsName", "绘本礼盒", "OpenPrizeType", "2", "PayPoint", "20", "BuyLimit", "5", "GoodsIntro", "<p>每周开奖的绘本礼盒</p>", "ShareIntro", "一起来夺宝"));
    /** Luck wheel slots: title, points won (0 none), VIP days won. */
    static final Object[][] LUCK = {{"5宝币", 5, 0}, {"谢谢参与", 0, 0}, {"20宝币", 20, 0}, {"VIP会员1天", 0, 1}, {"谢谢参与", 0, 0}, {"50宝币", 50, 0}, {"10宝币", 10, 0}, {"谢谢参与", 0, 0}};
    static final int LUCK_COST = 10, LUCK_PER_DAY = 5;
    /** Points shop: Type "1" goods sent by post (stock), "2" an album to listen to for ValidityTime days. */
    static final List<Map<String, Object>> PRODUCTS = List.of(
            m("Id", "1", "Title", "故事城定制书包", "Money", "300", "Type", "1", "AlbumId", "0", "ValidityTime", "0", "Stock", "20", "Fare", "0", "IsHot", "1", "Content", "<p>结实耐用的儿童书包</p>"),
            m("Id", "2", "Title", "《小小科学家》30天收听", "Money", "100", "Type", "2", "AlbumId", "2", "ValidityTime", "30", "Stock", "999", "Fare", "0", "IsHot", "0", "Content", "<p>兑换后30天内免费收听</p>"),
            m("Id", "3", "Title", "《晚安儿歌》30天收听", "Money", "80", "Type", "2", "AlbumId", "3", "ValidityTime", "30", "Stock", "999", "Fare", "0", "IsHot", "0", "Content", "<p>兑换后30天内免费收听</p>"));
    /** Tasks: kind, type, title, times a day (daily) or 1, points. */
    static final String[][] TASKS = {{"daily", "listen", "每日收听3个故事", "3", "10"}, {"daily", "comment", "发表1条评论", "1", "5"}, {"daily", "share", "分享1次", "1", "5"},
            {"new", "nick", "修改昵称", "1", "10"}, {"new", "baby", "完善宝宝信息", "1", "10"}, {"new", "mobile", "绑定手机号", "1", "10"}};
    static final String[] SETTINGS = {"EnableNotice", "CommentNotice", "PraiseNotice", "AnchorUpdate", "FollowNotice"};

    void count(User u, String kind) { u.daily.merge(day(System.currentTimeMillis()) + ":" + kind, 1, Integer::sum); }
    int today(User u, String kind) { return u.daily.getOrDefault(day(System.currentTimeMillis()) + ":" + kind, 0); }

    void voice(int user, int story) { Voice v = new Voice(); v.id = nextVoice++; v.user = user; v.story = story; voices.put(v.id, v); }

    Voice voiceOf(Req r, String k) { Voice v = voices.get(r.needNum(k)); if (v == null) throw err(STORY_GONE, "作品不存在或已删除"); return v; }

    /** A voice id names a user's recording, any other id a story (its official version). */
    String speakTarget(Req r) { return voices.containsKey(r.num("vid", 0)) ? "o:" + r.num("vid", 0) : "s:" + story(r, "vid").id; }

    /** A recording's length in seconds: an upload's from its WAV header (the app's recorder writes PCM WAV), a seeded one's its story's. */
    int voiceSecs(Voice v) { return v.url == null ? stories.get(v.story).secs : wavSecs(uploads.get(v.url).data); }

    /** A WAV file's length, from its header as the app's recorder writes it (byte rate at 28, data size at 40); 0 for anything else. */
    static int wavSecs(byte[] d) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Needs a 44-byte header that starts with RIFF. A byte rate of 16000 and a data size of
        // 48000 give 3 seconds; anything else, such as an MP3, gives 0.
        return d.length >= 44 && new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF") && b.getInt(28) > 0 ? Math.round(b.getInt(40) / (float) b.getInt(28)) : 0;
    }

    Map<String, Object> voiceBean(Voice v, User me, Req r) {
        Story s = stories.get(v.story); User by = users.get(v.user); String url = v.url == null ? r.audio(s) : r.base + v.url; int secs = voiceSecs(v);
        Map<String, Object> b = storyBean(s, me, r);
        b.putAll(m("Id", v.id, "ItemId", v.id, "VoiceId", v.id, "VersionId", v.id, "LyricId", s.id, "UserId", by.id, "AnchorId", by.id, "UserNick", by.nick,
                "AnchorNick", by.nick, "UserNice", by.nick, "Author", by.nick, "AvatarUrl", avatar(by, r), "Url", url, "OfficialUrl", url, "PlayCount", String.valueOf(v.plays), "PlayCountNum", String.valueOf(v.plays),
                "PlayCountTxt", v.plays + "次", "PraiseCount", v.praise.size(), "IsPraise", me != null && v.praise.contains(me.id) ? 1 : 0, "CommentCount", commentCount("o:" + v.id),
                "IsMyStory", me != null && me.id == v.user ? 1 : 0, "CreateTime", time(v.time), "ItemType", 8, "IsPlay", 1, "IsDown", 1,
                "StoryLen", len(secs), "VoiceLen", len(secs), "PlayVersionLen", len(secs), "ItemLength", secs));
        return b;
    }

    /** A story to tell, as the speak lists show it: with how many people told it. */
    Map<String, Object> lyricBean(Story s, User me, Req r) {
        Map<String, Object> b = storyBean(s, me, r);
        b.put("VoiceCount", String.valueOf(voices.values().stream().filter(v -> v.story == s.id).map(v -> v.user).distinct().count()));
        return b;
    }

    /** Voices newest first, or ordered by cmp. */
    Object voicePage(Req r, Predicate<Voice> p, Comparator<Voice> cmp) {
        User me = r.user(); List<Voice> l = new ArrayList<>(voices.values().stream().filter(p).toList());
        l.sort(cmp == null ? Comparator.comparingLong((Voice v) -> -v.time) : cmp);
        return pageOf(l, r, v -> voiceBean(v, me, r));
    }

    /** The speak play page: a recording plays inside its story's page. */
    Object speakPlay(Req r) {
        Voice v = voices.get(r.num("vid", 0));
        if (v == null) return play(r);
        // Setting sid makes play() build the page of the recording's story. The voice's own fields
        // then replace Story, Anchor and the comments.
        r.p.put("sid", String.valueOf(v.story)); v.plays++;
        Map<String, Object> res = (Map<String, Object>) play(r); User me = r.user(); Map<String, Object> b = voiceBean(v, me, r);
        b.put("StoryLen", String.valueOf(voiceSecs(v))); // seconds, as play() sends it
        res.put("Story", b); res.put("Anchor", anchorBean(users.get(v.user), me, r)); res.put("CommentList", commentPage("o:" + v.id, r));
        ((Map<String, Object>) res.get("VoiceInfo")).putAll(m("VoiceId", v.id, "PlayUrl", b.get("Url"), "PlayCount", String.valueOf(v.plays), "PraiseCount", String.valueOf(v.praise.size()), "VoiceLen", b.get("VoiceLen"),
                "IsPraise", String.valueOf(b.get("IsPraise")), "IsMyVoice", String.valueOf(b.get("IsMyStory")), "IsOfficial", 0, "CommentCount", String.valueOf(b.get("CommentCount"))));
        return res;
    }

    Object connectList(User u) {
        Map<String, Object> out = new LinkedHashMap<>();
        connects.forEach((k, id) -> { if (id == u.id) { String type = k.substring(0, k.indexOf(':'));
            // Keys read "type:openid". Type 26 is listed as weixin, and any other type as "t"
            // followed by its number.
            out.put(type.equals(TYPE_WEIXIN) ? "weixin" : "t" + type, m("OpenId", k.substring(k.indexOf(':') + 1), "Type", Integer.parseInt(type))); } });
        return out;
    }

    /** The sign-in services are stand-ins: the code one hands the app stands for the account, and names its open id. */
    static String openId(String code) { return "o" + Integer.toHexString(code.hashCode()); }

    String connectKey(Req r) {
        String key = connectTokens.get(r.need("token"));
        // A token is valid only for the exact type and open id it was issued for.
        if (key == null || !key.equals(r.need("type") + ":" + r.need("openid"))) throw err(BAD_PARAM, "授权已过期，请重新授权");
        return key;
    }

    /** The logged-in user's info as after a login, keeping the session's token. */
    Map<String, Object> sameLogin(User u, Req r) { Map<String, Object> b = userInfo(u, r); b.put("Auth", r.auth); b.put("Coupon", "0"); return b; }

    /** The round of a goods that starts at start: a day or a week; {start, end} in ms. */
    static long[] period(Map<String, Object> g, long t, boolean current) {
        Calendar c = Calendar.getInstance(); c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        boolean weekly = !"1".equals(g.get("OpenPrizeType"));
        // For the current round, a weekly goods steps back to Monday. A round read back from its
        // number starts on the day that number names.
        if (current && weekly) while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) c.add(Calendar.DATE, -1);
        long start = c.getTimeInMillis(); c.add(Calendar.DATE, weekly ? 7 : 1);
        return new long[]{start, c.getTimeInMillis()};
    }

    static String roundNo(long start) { return new SimpleDateFormat("yyyyMMdd").format(new Date(start)); }

    long[] period(Map<String, Object> g, String no) {
        try { return period(g, new SimpleDateFormat("yyyyMMdd").parse(no).getTime(), false); } catch (java.text.ParseException e) { throw err(NOT_FOUND, "期号不存在"); }
    }

    Map<String, Object> goods(Req r) {
        String id = r.need("goods_id");
        return GOODS.stream().filter(g -> g.get("GoodsId").equals(id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "商品不存在"));
    }

    List<Map<String, Object>> joinsOf(Object gid, String no) { return joins.stream().filter(j -> j.get("GoodsId").equals(gid) && j.get("No").equals(no)).toList(); }

    /** A round's draw once its time has come: one of all its codes wins; null while it is open. */
    Map<String, Object> drawOf(Map<String, Object> g, String no) {
        if (period(g, no)[1] > System.currentTimeMillis()) return null;
        // Once the round has ended, the result is computed once and cached, so the winner never
        // changes. Its index comes from the key's hash and the number of codes. A round without
        // codes stores an empty draw with User 0.
        return draws.computeIfAbsent(g.get("GoodsId") + ":" + no, k -> {
            List<Map<String, Object>> js = joinsOf(g.get("GoodsId"), no);
            List<String> codes = js.stream().flatMap(j -> ((List<String>) j.get("Codes")).stream()).toList();
            if (codes.isEmpty()) return m("PrizeCode", "", "Order", "", "User", 0);
            String code = codes.get(Math.floorMod(k.hashCode() * 31 + codes.size(), codes.size()));
            Map<String, Object> win = js.stream().filter(j -> ((List<?>) j.get("Codes")).contains(code)).findFirst().get();
            return m("PrizeCode", code, "Order", win.get("Id"), "User", win.get("User"));
        });
    }

    Map<String, Object> noInfo(Map<String, Object> g, String no, User u) {
        long[] p = period(g, no); Map<String, Object> d = drawOf(g, no); List<Map<String, Object>> js = joinsOf(g.get("GoodsId"), no);
        List<String> mine = js.stream().filter(j -> u != null && j.get("User").equals(u.id)).flatMap(j -> ((List<String>) j.get("Codes")).stream()).toList();
        return m("No", no, "NoOpenPrizeTime", p[1] / 1000, "NoStartTime", time(p[0]), "PrizeCode", d == null ? "" : d.get("PrizeCode"),
                "PeopleCount", String.valueOf(js.stream().map(j -> j.get("User")).distinct().count()), "DrawCodeList", m("DrawCodeTotal", mine.size(), "DrawCodeArr", mine));
    }

    /** NoState: 1 won, 2 open, 3 drawn and not won. */
    Map<String, Object> goodsBean(Map<String, Object> g, String no, Map<String, Object> join, User u, Req r) {
        long[] p = period(g, no); Map<String, Object> d = drawOf(g, no);
        // NoState is 2 while the round is open, 1 when this join holds the winning order, and 3
        // otherwise.
        int state = d == null ? 2 : join != null && join.get("Id").equals(d.get("Order")) ? 1 : 3;
        Map<String, Object> b = new LinkedHashMap<>(g);
        b.putAll(m("No", no, "NoDate", day(p[0]), "NoOpenPrizeTime", String.valueOf(p[1] / 1000), "NoState", state, "GoodsState", 1, "State", state,
                "GoodsImage", r.img("goods" + g.get("GoodsId")), "BannerArr", List.of(r.img("goods" + g.get("GoodsId"))), "Rule", RULE, "NoInfo", noInfo(g, no, u),
                "OrderId", join == null ? "" : join.get("Id"), "UserId", u == null ? "" : String.valueOf(u.id), "Nickname", u == null ? "" : u.nick));
        if (join != null) for (String k : new String[]{"ReceiveName", "ReceivePhone", "ReceiveAddress", "ExpressName", "ExpressNo"}) b.put(k, join.getOrDefault(k, ""));
        return b;
    }

    Map<String, Object> joinRecord(Map<String, Object> j, Req r) {
        User x = users.get((Integer) j.get("User")); Map<String, Object> g = GOODS.stream().filter(y -> y.get("GoodsId").equals(j.get("GoodsId"))).findFirst().get();
        Map<String, Object> d = drawOf(g, (String) j.get("No"));
        return m("OrderId", j.get("Id"), "Nickname", x.nick, "Headimgurl", avatar(x, r), "CreateTime", time((Long) j.get("Time")), "JoinCount", String.valueOf(((List<?>) j.get("Codes")).size()),
                "GoodsId", j.get("GoodsId"), "No", j.get("No"), "NoDate", day(period(g, (String) j.get("No"))[0]),
                "PeopleCount", String.valueOf(joinsOf(j.get("GoodsId"), (String) j.get("No")).size()), "PrizeCode", d == null ? "" : d.get("PrizeCode"));
    }

    /** How many stories an invited friend heard on their day-th day (0 the day they joined): a day's task done when above 0. */
    String heard(User x, int day) { return String.valueOf(x.daily.getOrDefault(day(x.created + day * 86_400_000L) + ":listen", 0)); }

    Map<String, Object> myJoin(User u, Req r) {
        String id = r.need("order_id");
        return joins.stream().filter(j -> j.get("Id").equals(id) && j.get("User").equals(u.id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "订单不存在"));
    }

    Map<String, Object> product(String id) {
        return PRODUCTS.stream().filter(p -> p.get("Id").equals(id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "商品不存在"));
    }

    Map<String, Object> shopBean(Map<String, Object> p, User u, Req r) {
        Map<String, Object> b = new LinkedHashMap<>(p);
        b.putAll(m("Cover", r.img("product" + p.get("Id")), "Sort", p.get("Id"), "Status", "1", "BuyNum", String.valueOf(shopOrders.stream().filter(o -> o.get("ProductId").equals(p.get("Id"))).count()),
                "IsBuy", u != null && shopOrders.stream().anyMatch(o -> o.get("ProductId").equals(p.get("Id")) && o.get("User").equals(u.id)) ? 0 : 1));
        return b;
    }

    /** Points buy a product: one by post goes to the address given, an album opens for its days. */
    Map<String, Object> exchange(User u, Map<String, Object> p, String name, String mobile, String region, String street, Req r) {
        int cost = Integer.parseInt((String) p.get("Money")); boolean post = p.get("Type").equals("1");
        // Stock is compared with every exchange of the product so far; nothing is ever returned to
        // stock.
        if (Integer.parseInt((String) p.get("Stock")) <= shopOrders.stream().filter(o -> o.get("ProductId").equals(p.get("Id"))).count()) throw err(NOT_FOUND, "商品已兑完");
        if (u.points < cost) throw err(NO_BEANS, "宝币不足");
        u.points -= cost; u.pointLog.add(0, m("CreateTime", now(), "Points", "-" + cost, "Remark", "兑换 " + p.get("Title"), "Tag", "兑换", "Type", "2"));
        // An album product is added to bought for good. ValidityTime is reported, but nothing here
        // takes the album away.
        int aid = Integer.parseInt((String) p.get("AlbumId")); if (aid > 0) { u.bought.add(aid); u.exchanged.add(aid); }
        Map<String, Object> o = m("Id", String.valueOf(nextShopOrder++), "User", u.id, "AlbumId", p.get("AlbumId"), "ProductId", p.get("Id"), "CreateTime", now(), "ProductName", p.get("Title"),
                "ProductPrice", p.get("Money"), "ProductType", p.get("Type"), "Type", p.get("Type"), "Status", post ? "3" : "5", "Cover", r.img("product" + p.get("Id")), "ValidityTime", p.get("ValidityTime"),
                "Money", p.get("Money"), "OrderNo", "QB" + System.currentTimeMillis(), "Mobile", mobile, "TrueName", name, "RegionStr", region, "Street", street, "Remark", "");
        shopOrders.add(0, o);
        return o;
    }

    Map<String, Object> shopOrder(Map<String, Object> o) { Map<String, Object> b = new LinkedHashMap<>(o); b.remove("User"); b.put("Info", new LinkedHashMap<>(b)); return b; }

    Map<String, Object> quiz(String date, User u, Req r) {
        LocalDate d;
        try { d = LocalDate.parse(date); } catch (DateTimeParseException e) { throw err(BAD_PARAM, "日期格式不正确"); }
        if (d.isAfter(LocalDate.now())) throw err(NOT_FOUND, "题目还未发布");
        List<String> titles = albums.values().stream().map(Album::title).toList(); List<Object> opts = new ArrayList<>(); StringBuilder answers = new StringBuilder();
        for (Story s : quizStories(d)) {
            // The answer is the letter of the album's place among all album titles: album 1 is A,
            // album 2 is B.
            String a = String.valueOf((char) ('A' + titles.indexOf(albums.get(s.album).title))); answers.append(a);
            opts.add(m("Id", d + "-" + s.id, "Question", "《" + s.title + "》收在哪张专辑里？", "Options", titles, "Voice", r.audio(s), "TrueAnswer", a));
        }
        return m("Flag", u != null && !u.quizzes.contains(date) ? 1 : 0, "Id", String.valueOf(d.toEpochDay()), "Date", date, "Code", "", "ShareCode", "",
                "ShareText", List.of(m("Title", "每日答题", "Question", "听故事，答题赢宝币")), "Option", opts, "TrueAnswer", answers.toString(), "BackgroundVoice", "",
                "ShareConfig", "", "InviteFriendConfig", "", "AnswerText", "全部答对得5宝币");
    }

    /**
     * Shuffling with the day number as seed gives the same three stories for a date on every call.
     * It needs at least three stories.
     */
    List<Story> quizStories(LocalDate d) { List<Story> l = new ArrayList<>(stories.values()); Collections.shuffle(l, new Random(d.toEpochDay())); return l.subList(0, 3); }

    int progress(User u, String type) {
        return switch (type) { case "nick" -> u.nick.equals(defaultNick(u)) ? 0 : 1; case "baby" -> u.baby == null ? 0 : 1; case "mobile" -> u.mobile == null ? 0 : 1; default -> today(u, type); };
    }

    /**
     * Daily tasks are claimed once per day, so they can be claimed again the next day; new-comer
     * tasks are claimed once.
     */
    static String claimKey(String[] t) { return t[0].equals("daily") ? day(System.currentTimeMillis()) + ":" + t[1] : t[1]; }

    /** Complete 1 done; Receive 1 to claim, 2 claimed, 0 not yet; Limit the claims left today. */
    Map<String, Object> taskBean(String[] t, User u, Req r) {
        boolean done = progress(u, t[1]) >= Integer.parseInt(t[3]), got = u.claimed.contains(claimKey(t));
        return m("Title", t[2], "Type", t[1], "Max", 1, "Limit", got ? 0 : 1, "Complete", done ? 1 : 0, "Receive", got ? 2 : done ? 1 : 0, "Image", r.img("task" + t[1]),
                "Points", t[4], "Url", "", "ItemType", 0);
    }

    /** Distinct stories heard of a tag. */
    long heard(User u, Tag t) { return u.history.stream().filter(i -> has(albums.get(stories.get(i).album).tags, t.id)).count(); }

    static final int[] MEDAL_LEVELS = {1, 3, 5};

    Map<String, Object> medal(Tag t, User u, Req r) {
        // Level counts the thresholds 1, 3 and 5 reached, so 4 stories of the tag give level 2.
        long n = heard(u, t); int level = (int) Arrays.stream(MEDAL_LEVELS).filter(x -> n >= x).count();
        return m("Id", String.valueOf(t.id), "Name", t.name + "小达人", "Status", "1", "LabelIds", String.valueOf(t.id), "IsGet", level > 0 ? 1 : 0, "Level", level,
                "Fraction", String.valueOf(n), "LevelFraction", "1,3,5", "Tags", List.of(tagBean(t, r)), "Description", "收听" + t.name + "故事可以点亮勋章",
                "LossIcon", r.img("medal0"), "GradeIcon1", r.img("medal1"), "GradeIcon2", r.img("medal2"), "GradeIcon3", r.img("medal3"),
                "LossIconId", "", "LossIconType", "", "GradeIcon1Id", "", "GradeIcon1Type", "", "CreateTime", "2024-01-01 08:00:00", "UpdateTime", now());
    }

    Map<String, Object> sceneInfo(Tag t, Req r) {
        User u = r.user();
        return m("TagId", t.id, "TagName", t.name, "TagDesc", GROUPS[t.group], "SubTitle", t.name + "时间", "Bg", r.img("scene" + t.id),
                "List", storiesOf(s -> has(albums.get(s.album).tags, t.id)).stream().map(s -> storyBean(s, u, r)).toList());
    }

    Map<String, Object> offer(Album a, User u, Req r) {
        if (a.type != 1) throw err(NOT_FOUND, "该专辑没有特惠活动");
        // The offer is half the album price, to two places: 9.90 gives 4.95.
        Map<String, Object> b = albumInfo(a, u, r); String price = String.format("%.2f", Double.parseDouble(a.price) / 2);
        b.putAll(m("TeHuiTitle", "半价特惠", "Price", price, "ActivityPrice", price, "OriginalPrice", a.price, "StartTime", "2024-01-01 00:00:00", "EndTime", "2099-12-31 23:59:59"));
        return b;
    }

    List<Object> gotUsers(Album a, Req r) {
        return offerBuyers.getOrDefault(a.id, Set.of()).stream().map(users::get).map(x -> (Object) m("UserId", String.valueOf(x.id), "AvatarUrl", avatar(x, r))).toList();
    }

    /** Albums as the older screens' SpecialInfo and banners. */
    List<Object> specials(Predicate<Album> p, User u, Req r) { return albumsOf(p).stream().map(a -> (Object) albumBean(a, u, r)).toList(); }
    List<Object> banners(Req r) { return albums.values().stream().map(a -> (Object) m("BannerUrl", r.img("banner" + a.id), "TargetUrl", "storyapp://storyapp.example/album?aid=" + a.id, "Title", a.title)).toList(); }

    Map<String, Object> cateTag(Tag t, User u, Req r) {
        return m("Info", tagBean(t, r), "Album", specials(a -> has(a.tags, t.id), u, r), "Ad", List.of(),
                "Story", storiesOf(s -> has(albums.get(s.album).tags, t.id)).stream().map(s -> storyBean(s, u, r)).toList());
    }

    /** The older home pages: the baby's (story tags) and the mother's (song tags). */
    Object index(Req r, int group) {
        User u = r.user(); List<Tag> ts = tags.values().stream().filter(t -> t.group == group).toList();
        return m("Banner", banners(r), "Rec", cateTag(ts.get(0), u, r), "CateTag", ts.stream().map(t -> cateTag(t, u, r)).toList(),
                "ButtonTags", ts.stream().map(t -> m("Id", t.id, "Name", t.name, "Icon", r.img("tag" + t.id), "Type", "tag", "AnchorPoint", String.valueOf(t.id), "ageName", "")).toList(),
                "Vip", specials(a -> a.type == 3, u, r), "SignTxt", u != null && day(System.currentTimeMillis()).equals(u.lastSign) ? "已签到" : "签到",
                "InviteTxt", "邀请好友", "RandTitle", m("Title", "换一换", "NextTitle", "下一组"), "Icons", ts.stream().map(t -> m("Id", t.id, "IconUrl", r.img("tag" + t.id))).toList());
    }

    List<Map<String, Object>> activities(Req r) {
        return List.of(m("ActionId", 1, "ActionType", 1, "Title", "幸运大转盘", "Cover", r.img("action1"), "SchemeUrl", "storyapp://storyapp.example/qinbiLuckDrawPage", "Status", 1,
                        "StartTime", 1704067200L, "EndTime", 4102444800L, "UserCount", users.values().stream().filter(u -> !u.luck.isEmpty()).count()),
                m("ActionId", 2, "ActionType", 1, "Title", "每日答题", "Cover", r.img("action2"), "SchemeUrl", "storyapp://storyapp.example/answerQuestionDetailPage", "Status", 1,
                        "StartTime", 1704067200L, "EndTime", 4102444800L, "UserCount", users.values().stream().filter(u -> !u.quizzes.isEmpty()).count()));
    }

    void moreRoutes() {
        // ---- speak: recordings of stories
        on(this::speakPlay, "Speak/Speak/speakPlayPage");
        on(r -> voicePage(r, v -> true, null), "Speak/Speak/speakNewest", "Speak/Speak/speakAllTalk", "Story/StoryVersion/getLatestList", "Story/StoryVersion/allTalk");
        on(r -> voicePage(r, v -> true, Comparator.comparingInt((Voice v) -> -v.plays)), "Speak/Speak/speakAllListen", "Story/StoryVersion/allListen");
        on(r -> voicePage(r, v -> true, Comparator.comparingInt((Voice v) -> -(v.praise.size() * 10 + v.plays))), "Speak/Speak/speakHot", "Story/StoryVersion/getHotList");
        on(r -> { User u = r.login(); return voicePage(r, v -> u.follows.contains(v.user), null); }, "Speak/Speak/speakFollowList", "Story/StoryVersion/getFollowList");
        on(r -> { User u = r.user(); Map<String, Object> pg = pageOf(storiesOf(s -> true), r, s -> lyricBean(s, u, r));
            pg.put("bannerList", albums.values().stream().map(a -> m("BgUrl", r.img("banner" + a.id), "LinkUrl", "storyapp://storyapp.example/album?aid=" + a.id)).toList());
            pg.put("Total", String.valueOf(pg.get("Total"))); return pg; }, "Speak/Speak/speakAdInfo");
        // Categories: no cid gives the tag groups, a group's cid its tags.
        on(r -> { String cid = r.s("cid");
            List<Object> l = new ArrayList<>();
            if (cid.isEmpty()) for (int g = 1; g < GROUPS.length; g++) l.add(m("Id", String.valueOf(g), "Title", GROUPS[g], "Icon", r.img("group" + g), "Type", "cate", "NavLink", "storyapp://storyapp.example/speakcategorylist?cid=" + g + "&title=" + GROUPS[g]));
            else { int g = r.needNum("cid"); if (g < 1 || g >= GROUPS.length) throw err(NOT_FOUND, "分类不存在");
                tags.values().stream().filter(t -> t.group == g).forEach(t -> l.add(m("Id", String.valueOf(t.id), "Title", t.name, "Icon", r.img("tag" + t.id), "Type", "tag", "NavLink", ""))); }
            return m("List", l, "Total", l.size()); }, "Speak/Speak/speakCategory");
        on(r -> { int cid = r.needNum("cid"); User u = r.user();
            // cid may be a tag id (101 and up) or a group id (1 or 2); the two ranges do not
            // overlap.
            Predicate<Story> p = tags.containsKey(cid) ? s -> has(albums.get(s.album).tags, cid) : s -> Arrays.stream(albums.get(s.album).tags).anyMatch(t -> tags.get(t).group == cid);
            if (!tags.containsKey(cid) && (cid < 1 || cid >= GROUPS.length)) throw err(NOT_FOUND, "分类不存在");
            return pageOf(storiesOf(p), r, s -> lyricBean(s, u, r)); }, "Speak/Speak/getLyricListsByCid");
        on(r -> {
            User u = r.login(); Story s = story(r, "lyricId"); Voice v = new Voice(); v.id = nextVoice++; v.user = u.id; v.story = s.id;
            v.url = upload(r, "mp3", "audio/mpeg"); voices.put(v.id, v);
            u.files.add(0, m("ItemId", v.id, "ItemType", 8, "Title", s.title, "Cover", r.img("story" + s.id), "UserNick", u.nick, "StoryLen", len(voiceSecs(v)),
                    "StorySize", String.valueOf(uploads.get(v.url).data.length), "PlayCountTxt", "0次", "ShareUrl", r.base + v.url, "ShareDescription", s.title));
            return m("Bean", String.valueOf(u.beans), "QBean", String.valueOf(u.beans), "Coin", 0, "MyCoin", u.points, "Cover", r.img("story" + s.id), "ShareCover", r.img("story" + s.id),
                    "ShareUrl", r.base + v.url, "ShareTitle", s.title, "ShareDescription", u.nick + "讲的《" + s.title + "》");
        }, "Speak/Speak/speakFileInit");
        on(r -> { User u = r.login(); Voice v = voiceOf(r, "vid"); if (v.user != u.id) throw err(BAD_PARAM, "只能删除自己的作品");
            voices.remove(v.id); u.files.removeIf(f -> f.get("ItemId").equals(v.id)); return null; }, "Speak/Speak/speakDel");
        on(r -> { User u = r.login(); boolean del = r.s("del").equals("1"); Voice v = voices.get(r.num("vid", 0));
            if (v != null) { if (del) v.praise.remove(u.id); else v.praise.add(u.id); return null; }
            // For a story, the praise count moves only when the set actually changed.
            Story s = story(r, "vid"); if (del ? u.praised.remove("s:" + s.id) : u.praised.add("s:" + s.id)) s.praises += del ? -1 : 1; return null; }, "Speak/Speak/speakPraise");
        on(r -> { Voice v = voices.get(r.num("vid", 0)); if (v != null) v.plays++; else story(r, "vid").plays++; return ""; }, "Speak/Speak/speakCount");
        on(r -> { User u = r.user(); Voice v = voices.get(r.num("vid", 0)); Map<String, Object> b = v != null ? voiceBean(v, u, r) : storyBean(story(r, "vid"), u, r);
            if (u != null) count(u, "share");
            return m("Share", share(String.valueOf(b.get("Title")), b.get("UserNick") + "讲的故事", String.valueOf(b.get("Cover")), String.valueOf(b.get("Url"))), "ShareSW", 1); },
                "Speak/Speak/speakTurn", "Story/Story/getShareStoryData");
        on(r -> {
            String type = r.need("type"); Story s = story(r, "lid"); User me = r.user();
            // type "day" keeps recordings from the last 24 hours; any other type keeps all of
            // them.
            long since = type.equals("day") ? System.currentTimeMillis() - 86400000L : 0;
            List<Voice> l = voices.values().stream().filter(v -> v.story == s.id && v.time >= since).sorted(Comparator.comparingInt((Voice v) -> -v.plays)).toList();
            Map<String, Object> rank = m(); // {} where the user (or a guest) has no recording ranked
            for (int i = 0; i < l.size(); i++) if (me != null && l.get(i).user == me.id) { rank.putAll(m("Rank", String.valueOf(i + 1), "PlayCount", String.valueOf(l.get(i).plays),
                    "UserNick", me.nick, "AvatarUrl", avatar(me, r), "VoiceId", String.valueOf(l.get(i).id))); break; }
            return m("List", l.stream().map(v -> m("Id", v.id, "UserId", v.user, "UserNick", users.get(v.user).nick, "AvatarUrl", avatar(users.get(v.user), r), "LyricId", s.id, "PlayCount", v.plays)).toList(),
                    "Rank", rank);
        }, "Speak/Speak/speakRanking");
        // Versions of a story ranked by plays: all time, or the last 30 days.
        on(r -> { Story s = story(r, "story_id"); long since = r.path.endsWith("monthRank") ? System.currentTimeMillis() - 30 * 86400000L : 0;
            return pageOf(voices.values().stream().filter(v -> v.story == s.id && v.time >= since).sorted(Comparator.comparingInt((Voice v) -> -v.plays)).toList(), r,
                    v -> m("VersionId", v.id, "AnchorId", v.user, "AnchorNick", users.get(v.user).nick, "AnchorAvatarUrl", avatar(users.get(v.user), r), "Number", v.plays)); },
                "Story/StoryVersion/rank", "Story/StoryVersion/monthRank");

        // ---- third-party accounts (the sign-in SDKs are stand-ins)
        on(r -> { String type = r.need("type"), key = type + ":" + openId(r.need("code")); Integer id = connects.get(key);
            // An open id not yet linked answers 201 with a token and the open id in Data.
            // Passport/Connect/reg or bindConnect later present that token.
            if (id == null) { String token = hex(16); connectTokens.put(token, key); throw err(BAD_PARAM, "该账号尚未注册", m("Token", token, "OpenId", key.substring(type.length() + 1))); }
            return loginReturn(users.get(id), r); }, "Passport/Connect/login");
        on(r -> { String key = connectKey(r); if (connects.containsKey(key)) throw err(STORY_GONE, "该账号已注册");
            connectTokens.remove(r.s("token")); User u = register(null); connects.put(key, u.id); return loginReturn(u, r); }, "Passport/Connect/reg");
        on(r -> { User u = r.login(); String type = r.need("type"), key = type + ":" + openId(r.need("code")); Integer id = connects.get(key);
            String token = hex(16); connectTokens.put(token, key); Map<String, Object> data = m("OpenId", key.substring(type.length() + 1), "AccessToken", token);
            if (id != null && id != u.id) throw err(STORY_GONE, "该账号已绑定其他用户", data);
            return data; }, "Passport/Connect/checkConnect");
        on(r -> { User u = r.login(); String key = connectKey(r); Integer id = connects.get(key);
            if (id != null && id != u.id) throw err(STORY_GONE, "该账号已绑定其他用户");
            // Binding replaces any earlier link of the same type for this user.
            connects.entrySet().removeIf(e -> e.getValue() == u.id && e.getKey().startsWith(r.s("type") + ":")); connects.put(key, u.id); return sameLogin(u, r); },
                "Passport/Connect/bindConnect", "Passport/Connect/changeConnect2");
        on(r -> { User u = r.login(); String key = r.need("type") + ":" + r.need("openid");
            if (!Objects.equals(connects.get(key), u.id)) throw err(NOT_FOUND, "未绑定该账号");
            // Unlinking is refused while the account has no mobile.
            if (u.mobile == null) throw err(BAD_PARAM, "请先绑定手机号再解绑"); connects.remove(key); return null; }, "Passport/Connect/unbindConnect");
        on(r -> { User u = r.login(); String mobile = mobile(r); useCode(mobile, r.need("code"), null);
            User other = byMobile(mobile); if (other != null && other != u) throw err(STORY_GONE, "该手机号已绑定其他账号");
            u.mobile = mobile; if (!r.s("pwd").isEmpty()) u.pwd = password(r.s("pwd")); return sameLogin(u, r); }, "Passport/Connect/bindMobile");

        // ---- luck wheel (points)
        on(r -> { User u = r.login();
            List<Object> items = new ArrayList<>(); for (int i = 0; i < LUCK.length; i++) items.add(m("Id", i + 1, "Title", LUCK[i][0], "Img", r.img("luck" + (i + 1))));
            return m("Limit", Math.max(0, LUCK_PER_DAY - today(u, "luck")), "Point", String.valueOf(LUCK_COST), "UserPoint", String.valueOf(u.points), "List", items,
                    "Text", "每次消耗" + LUCK_COST + "宝币，每天可抽" + LUCK_PER_DAY + "次", "User", luckWins.stream().limit(10).toList()); }, "Point/PointDraw/index");
        on(r -> { User u = r.login();
            // Each user gets five spins a day at 10 points each. The points are taken before the
            // slot is drawn, and each of the eight slots is equally likely. Only a slot with
            // points or VIP days counts as a win.
            if (today(u, "luck") >= LUCK_PER_DAY) throw err(BAD_PARAM, "今日参与次数用完了，明天再来抽吧");
            if (u.points < LUCK_COST) throw err(NO_BEANS, "宝币不足");
            u.points -= LUCK_COST; count(u, "luck"); int i = rnd.nextInt(LUCK.length); Object[] prize = LUCK[i];
            boolean win = (int) prize[1] > 0 || (int) prize[2] > 0;
            u.pointLog.add(0, m("CreateTime", now(), "Points", "-" + LUCK_COST, "Remark", "幸运大转盘", "Tag", "抽奖", "Type", "2"));
            if (win) {
                u.points += (int) prize[1]; if ((int) prize[1] > 0) u.pointLog.add(0, m("CreateTime", now(), "Points", "+" + prize[1], "Remark", "幸运大转盘 " + prize[0], "Tag", "抽奖", "Type", "1"));
                if ((int) prize[2] > 0) u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + (int) prize[2] * 86400000L;
                Map<String, Object> w = m("Name", u.nick, "Img", r.img("luck" + (i + 1)), "Prize", prize[0], "Remark", "幸运大转盘", "CreateTime", now());
                u.luck.add(0, w); luckWins.add(0, w);
            }
            return m("Id", i + 1, "Type", win ? 2 : 1, "Again", 0, "Point", u.points); }, "Point/PointDraw/luckDraw");
        on(r -> page(r.login().luck, r), "Point/PointDraw/getList");

        // ---- treasure: points buy draw codes of a goods' round
        on(r -> { User u = r.user(); return pageOf(GOODS, r, g -> goodsBean(g, roundNo(period(g, System.currentTimeMillis(), true)[0]), null, u, r)); }, "Point/PointGoods/getGoodsList");
        on(r -> { User u = r.user(); Map<String, Object> g = goods(r); String no = r.need("no"); Map<String, Object> d = drawOf(g, no); User w = d == null || d.get("User").equals(0) ? null : users.get((Integer) d.get("User"));
            return m("GoodsInfo", goodsBean(g, no, null, u, r), "NoInfo", noInfo(g, no, u), "UserInfo", m("LoginCount", u == null ? "0" : String.valueOf(u.playDays.size())),
                    "WinUserInfo", w == null ? null : m("Headimgurl", avatar(w, r), "Nickname", w.nick), "UserGold", u == null ? "0" : String.valueOf(u.points), "Rule", RULE); }, "Point/PointGoods/getGoodsInfo");
        on(r -> {
            User u = r.login(); Map<String, Object> g = goods(r); String no = r.need("no"); int n = r.needNum("buy_count");
            // Only the current round can be joined. Its number is the yyyyMMdd of its first day.
            if (!no.equals(roundNo(period(g, System.currentTimeMillis(), true)[0]))) throw err(BAD_PARAM, "本期已结束");
            int mine = joinsOf(g.get("GoodsId"), no).stream().filter(j -> j.get("User").equals(u.id)).mapToInt(j -> ((List<?>) j.get("Codes")).size()).sum();
            // Limits one user's codes per round: with 3 codes already held and BuyLimit 5, a
            // buy_count of 3 is refused.
            if (n < 1 || mine + n > Integer.parseInt((String) g.get("BuyLimit"))) throw err(BAD_PARAM, "每期最多参与" + g.get("BuyLimit") + "次");
            int cost = n * Integer.parseInt((String) g.get("PayPoint"));
            if (u.points < cost) throw err(NO_BEANS, "宝币不足");
            // Codes run on from 10000001 across every goods and round.
            u.points -= cost; List<String> codes = new ArrayList<>(); for (int i = 0; i < n; i++) codes.add(String.valueOf(nextCode++));
            u.pointLog.add(0, m("CreateTime", now(), "Points", "-" + cost, "Remark", "夺宝 " + g.get("GoodsName"), "Tag", "夺宝", "Type", "2"));
            Map<String, Object> j = m("Id", String.valueOf(nextJoin++), "User", u.id, "GoodsId", g.get("GoodsId"), "No", no, "Codes", codes, "Time", System.currentTimeMillis());
            joins.add(j); return goodsBean(g, no, j, u, r);
        }, "Point/PointGoods/createOrder");
        on(r -> { Map<String, Object> g = goods(r); List<Map<String, Object>> l = new ArrayList<>(joinsOf(g.get("GoodsId"), r.need("no"))); Collections.reverse(l);
            return pageOf(l, r, j -> joinRecord(j, r)); }, "Point/PointGoods/getJoinRecord");
        on(r -> { Map<String, Object> g = goods(r); List<Object> l = new ArrayList<>();
            joins.stream().filter(j -> j.get("GoodsId").equals(g.get("GoodsId"))).map(j -> (String) j.get("No")).distinct().filter(no -> drawOf(g, no) != null).sorted(Comparator.reverseOrder())
                    .forEach(no -> { Map<String, Object> d = drawOf(g, no); l.add(d.get("User").equals(0) ? m("No", no, "PrizeCode", "", "GoodsId", g.get("GoodsId"))
                            : joinRecord(joins.stream().filter(j -> j.get("Id").equals(d.get("Order"))).findFirst().get(), r)); });
            return page(l, r); }, "Point/PointGoods/getNoHistory");
        on(r -> { User u = r.login(); List<Map<String, Object>> l = new ArrayList<>(joins.stream().filter(j -> j.get("User").equals(u.id)).toList()); Collections.reverse(l);
            return pageOf(l, r, j -> goodsBean(GOODS.stream().filter(g -> g.get("GoodsId").equals(j.get("GoodsId"))).findFirst().get(), (String) j.get("No"), j, u, r)); }, "Point/PointGoods/getMyJoinRecord");
        on(r -> { User u = r.login(); List<Object> l = new ArrayList<>();
            for (Map<String, Object> j : joins) { Map<String, Object> g = GOODS.stream().filter(x -> x.get("GoodsId").equals(j.get("GoodsId"))).findFirst().get(); Map<String, Object> d = drawOf(g, (String) j.get("No"));
                if (j.get("User").equals(u.id) && d != null && j.get("Id").equals(d.get("Order"))) l.add(0, goodsBean(g, (String) j.get("No"), j, u, r)); }
            return page(l, r); }, "Point/PointGoods/getMyPrizeList");
        on(r -> { User u = r.login(); Map<String, Object> j = myJoin(u, r);
            return goodsBean(GOODS.stream().filter(g -> g.get("GoodsId").equals(j.get("GoodsId"))).findFirst().get(), (String) j.get("No"), j, u, r); }, "Point/PointGoods/getMyPrizeInfo");
        on(r -> { User u = r.login(); Map<String, Object> j = myJoin(u, r); Map<String, Object> g = GOODS.stream().filter(x -> x.get("GoodsId").equals(j.get("GoodsId"))).findFirst().get();
            Map<String, Object> d = drawOf(g, (String) j.get("No")); if (d == null || !j.get("Id").equals(d.get("Order"))) throw err(BAD_PARAM, "该订单未中奖");
            if (!r.need("receive_phone").matches("1\\d{10}")) throw err(BAD_PARAM, "手机号格式不正确");
            j.putAll(m("ReceiveName", r.need("receive_name"), "ReceivePhone", r.s("receive_phone"), "ReceiveAddress", r.s("receive_city") + " " + r.need("receive_address"))); return ""; },
                "Point/PointGoods/updateMyExpress");
        // The draw's basis: the last joins before the round closed, newest first.
        on(r -> { Map<String, Object> g = goods(r); List<Map<String, Object>> l = new ArrayList<>(joinsOf(g.get("GoodsId"), r.need("no"))); Collections.reverse(l);
            return pageOf(l, r, j -> m("MicroDateTime", String.valueOf(j.get("Time")), "TimeStr", time((Long) j.get("Time")), "Nickname", users.get((Integer) j.get("User")).nick)); },
                "Point/PointGoods/pointResult");

        // ---- points shop
        on(r -> { User u = r.user(); List<Object> groups = new ArrayList<>();
            for (String[] k : new String[][]{{"1", "实物好礼"}, {"2", "专辑兑换"}}) { List<Object> l = PRODUCTS.stream().filter(p -> p.get("Type").equals(k[0])).map(p -> (Object) shopBean(p, u, r)).toList();
                groups.add(m("ItemType", 0, "Type", Integer.parseInt(k[0]), "Name", k[1], "Total", l.size(), "List", l)); }
            return m("Points", u == null ? "0" : String.valueOf(u.points), "Total", groups.size(), "List", groups); }, "Invitation/Product/getList");
        on(r -> m("Info", shopBean(product(r.need("id")), r.user(), r)), "Invitation/Product/getInfo");
        on(r -> { User u = r.login(); Map<String, Object> p = product(r.need("product_id"));
            if (p.get("Type").equals("1")) { r.need("name"); r.need("street"); if (!r.need("mobile").matches("1\\d{10}")) throw err(BAD_PARAM, "手机号格式不正确"); }
            return shopOrder(exchange(u, p, r.s("name"), r.s("mobile"), r.s("region_str"), r.s("street"), r)); }, "Invitation/Orders/exchange");
        // The older wallet: points exchange the goods sent by post, to the user's address.
        on(r -> { User u = r.login(); Function<Map<String, Object>, Integer> price = p -> Integer.parseInt((String) p.get("Money"));
            Map<String, Object> pg = pageOf(PRODUCTS.stream().filter(p -> p.get("Type").equals("1")).toList(), r, p -> m("GoodsId", Integer.parseInt((String) p.get("Id")),
                    "Title", p.get("Title"), "Content", p.get("Content"), "PicUrl", r.img("product" + p.get("Id")), "GoodsUrl", "", "Price", price.apply(p),
                    "PriceTxt", p.get("Money") + "宝币", "RealPrice", price.apply(p), "Type", 1));
            pg.putAll(m("Money", u.points, "Txt", "宝币可兑换实物好礼", "Info", u.address != null ? u.address : m("AddrId", 0, "RealName", "", "Mobile", "", "Address", "", "AdrTxt", "", "Txt", "")));
            return pg; }, "Center/ShopGoods/myWallet");
        on(r -> { User u = r.login(); Map<String, Object> p = product(r.need("gid"));
            if (u.address == null) throw err(BAD_PARAM, "请先填写收货地址");
            exchange(u, p, (String) u.address.get("RealName"), (String) u.address.get("Mobile"), String.valueOf(u.address.get("AdrTxt")), (String) u.address.get("Address"), r);
            return m("MyCoin", u.points, "Price", Integer.parseInt((String) p.get("Money"))); }, "Center/ShopGoods/addOrder");
        on(r -> { User u = r.login(); String type = r.s("type");
            return pageOf(shopOrders.stream().filter(o -> o.get("User").equals(u.id) && (type.isEmpty() || type.equals(o.get("Type")))).toList(), r, this::shopOrder); }, "Invitation/Orders/getList");
        on(r -> { User u = r.login(); String id = r.need("order_id");
            return shopOrder(shopOrders.stream().filter(o -> o.get("Id").equals(id) && o.get("User").equals(u.id)).findFirst().orElseThrow(() -> err(NOT_FOUND, "订单不存在"))); },
                "Invitation/Orders/getInfo");
        on(r -> { User u = r.login(); return pageOf(new ArrayList<>(u.exchanged), r, i -> albumInfo(albums.get(i), u, r)); }, "Album/Album/getExchangeList");

        // ---- daily quiz
        on(r -> { User u = r.user(); List<Object> l = new ArrayList<>();
            for (int i = 0; i < 7; i++) { LocalDate d = LocalDate.now().minusDays(i);
                l.add(m("Date", d.toString(), "Id", String.valueOf(d.toEpochDay()), "Story", quizStories(d).stream().map(s -> storyBean(s, u, r)).toList())); }
            Map<String, Object> pg = page(l, r); pg.putAll(m("Flag", u != null && !u.quizzes.contains(LocalDate.now().toString()) ? 1 : 0, "AnswerText", "全部答对得5宝币", "StoryCount", "3"));
            return pg; }, "Story/AnswerClassroom/getList");
        on(r -> quiz(r.need("date"), r.user(), r), "Story/AnswerClassroom/getInfo");
        on(r -> { User u = r.login(); String date = r.need("date"); Map<String, Object> q = quiz(date, u, r);
            if (!q.get("Id").equals(r.need("id"))) throw err(NOT_FOUND, "题目不存在");
            // Points come only with type "2" on a date not yet recorded. The date is recorded
            // either way, so a first answer of another type uses up that day's reward.
            int got = r.need("type").equals("2") && u.quizzes.add(date) ? 5 : 0; u.quizzes.add(date); u.points += got;
            if (got > 0) u.pointLog.add(0, m("CreateTime", now(), "Points", "+5", "Remark", "每日答题", "Tag", "答题", "Type", "1"));
            return m("Points", String.valueOf(got)); }, "Story/AnswerClassroom/checkAnswer");

        // ---- tasks, medals, shares
        on(r -> { User u = r.login(); boolean signed = day(System.currentTimeMillis()).equals(u.lastSign);
            List<Object> daily = Arrays.stream(TASKS).filter(t -> t[0].equals("daily")).map(t -> (Object) taskBean(t, u, r)).toList();
            List<Object> newer = Arrays.stream(TASKS).filter(t -> t[0].equals("new")).map(t -> (Object) taskBean(t, u, r)).toList();
            return m("UserInfo", m("Points", String.valueOf(u.points), "SignInNum", String.valueOf(u.signDays), "SignInPoints", "5", "IsSign", signed ? 1 : 0),
                    "TaskInfo", m("NewerPoints", 30, "NewerTotal", newer.size(), "DailyPoints", 20, "DailyTotal", daily.size()), "NewTask", newer, "DailyTask", daily,
                    "Active", activities(r).stream().map(a -> m("ItemType", 0, "Title", a.get("Title"), "Image", a.get("Cover"), "Url", a.get("SchemeUrl"))).toList(),
                    "HotProduct", PRODUCTS.stream().map(p -> shopBean(p, u, r)).toList(), "PointSpend", List.of(), "WelfareConfig", "", "ShopUrl", "storyapp://storyapp.example/coinShoppingMall", "SignConfig", ""); }, "Task/Task/checkTask");
        on(r -> { User u = r.login(); String type = r.need("type");
            String[] t = Arrays.stream(TASKS).filter(x -> x[1].equals(type)).findFirst().orElseThrow(() -> err(NOT_FOUND, "任务不存在"));
            if (progress(u, type) < Integer.parseInt(t[3])) throw err(BAD_PARAM, "任务还未完成");
            if (!u.claimed.add(claimKey(t))) throw err(STORY_GONE, "已经领取过了");
            u.points += Integer.parseInt(t[4]); u.pointLog.add(0, m("CreateTime", now(), "Points", "+" + t[4], "Remark", t[2], "Tag", "任务", "Type", "1"));
            return m("ReceivePoints", t[4], "Points", String.valueOf(u.points)); }, "Task/Task/receivePoints");
        on(r -> { r.need("item_id"); r.need("type"); User u = r.user(); if (u != null) count(u, "share"); return ""; }, "Story/Story/addShareCount");
        // The summary's story: the last one heard, else the most played.
        on(r -> { User u = r.login(); Story last = u.history.isEmpty() ? storiesOf(s -> true).stream().max(Comparator.comparingInt((Story s) -> s.plays)).get() : stories.get(u.history.getFirst());
            return m("Days", u.playDays.size(), "PlayDuration", u.playSecs / 60, "StoryNum", u.history.size(), "MedalList", tags.values().stream().map(t -> medal(t, u, r)).toList(),
                    "StoryInfo", m("StoryId", String.valueOf(last.id), "Cover", r.img("story" + last.id), "Content", last.text, "Title", last.title, "PlayCount", String.valueOf(last.plays))); },
                "Center/Attainment/getInfo");
        on(r -> medal(tagParam(r, "id"), r.login(), r), "Center/Attainment/getDetail");

        // ---- scenes, must-listen, nest
        on(r -> m("IndexCount", 0, "Data", tags.values().stream().map(t -> sceneInfo(t, r)).toList()), "Common/Tags/getSceneData");
        on(r -> sceneInfo(tagParam(r, "tid"), r), "Common/Tags/getSceneList");
        on(r -> { User u = r.user(); Map<String, Object> baby = u == null || u.baby == null ? m() : u.baby;
            return m("Label", String.valueOf(baby.getOrDefault("BabyLabel", "")), "CateName", "宝宝必听", "DescInfo", "按年龄挑选的好故事", "BabyHeadUrl", String.valueOf(baby.getOrDefault("BabyHeadUrl", "")),
                    "BabySex", String.valueOf(baby.getOrDefault("BabySex", "")), "BabyNickName", String.valueOf(baby.getOrDefault("BabyNickName", "")),
                    "ChildList", tags.values().stream().map(t -> m("CateName", t.name, "CateId", String.valueOf(t.id), "AlbumList", specials(a -> has(a.tags, t.id), u, r))).toList()); },
                "Baby/BiTing/getBiTingList");
        on(r -> { Tag t = tagParam(r, "cid"); User u = r.user(); Map<String, Object> pg = page(specials(a -> has(a.tags, t.id), u, r), r);
            return m("Total", pg.get("Total"), "AlbumList", pg.get("List")); }, "Baby/BiTing/getDetailByCid");
        on(r -> { User u = r.login(); Tag t = tags.get(u.interests.isEmpty() ? tags.keySet().iterator().next() : u.interests.iterator().next());
            Map<String, Object> pg = (Map<String, Object>) favList(r, "");
            return m("Scene", sceneInfo(t, r), "MyFavorite", pg.get("List"), "Total", pg.get("Total")); }, "Common/Favorite/getMyNest");

        // ---- ranks, offers, invitations, gifts, activities
        on(r -> { User u = r.user(); String type = r.s("type"); Map<String, Object> pg;
            if (type.equals("1")) pg = pageOf(storiesOf(s -> true).stream().sorted(Comparator.comparingInt((Story s) -> -s.plays)).toList(), r, s -> storyBean(s, u, r));
            else { List<Album> l = albumsOf(a -> true); if (type.equals("2")) l.sort(Comparator.comparingInt(a -> -albumPlays(a))); else Collections.reverse(l); pg = pageOf(l, r, a -> albumBean(a, u, r)); }
            pg.put("Date", day(System.currentTimeMillis())); return pg; }, "Home/Index/getRankList");
        on(r -> { Album a = album(r, "aid"); return m("TeHuiInfo", offer(a, r.user(), r), "GotUserList", gotUsers(a, r)); }, "Common/TeHui/getTeHuiInfo");
        // The one-price screen reads StartTime and EndTime as epoch seconds, EndTime as an Int.
        on(r -> { Album a = album(r, "id"); User u = r.user(); Map<String, Object> o = offer(a, u, r);
            return m("Id", String.valueOf(a.id), "AlbumId", String.valueOf(a.id), "Status", "1", "ActivityName", o.get("TeHuiTitle"), "ActivityPrice", o.get("ActivityPrice"),
                    "OriginalPrice", a.price, "StartTime", "1704067200", "EndTime", "2145916800", "ExpireTime", 2145916800L - System.currentTimeMillis() / 1000,
                    "IsBuy", u != null && u.bought.contains(a.id) ? 1 : 0, "GotUserList", gotUsers(a, r), "BuyNumber", String.valueOf(gotUsers(a, r).size()),
                    "PlayCount", String.valueOf(albumPlays(a)), "RecommendWords", a.brief, "RecommendCover", r.img("album" + a.id), "Renew", "", "CoverId", "", "CoverType", "",
                    "CreateTime", "2024-01-01 08:00:00", "UpdateTime", now()); }, "Common/TeHui/getPreferentialInfo");
        // Called after the payment of an offer went through: records the buyer on the offer.
        on(r -> { User u = r.login(); Album a = album(r, "aid"); offer(a, u, r);
            // The buyer is recorded only if the album is already bought, which here happens
            // through beans or a points exchange.
            if (!u.bought.contains(a.id)) throw err(UNPAID, "订单尚未支付"); offerBuyers.computeIfAbsent(a.id, k -> new LinkedHashSet<>()).add(u.id); return ""; }, "Common/TeHui/setAlbumBuyer");
        on(r -> { r.need("id"); throw err(NOT_FOUND, "拼团不存在"); }, "Vip/GroupPurchase/getInfoById");
        on(r -> { Album a = album(r, "albumid"); return m("QRUrl", r.img("qr" + a.id)); }, "Xcx/QBStory/getInviteQRCode2");
        on(r -> { User u = r.user(); Map<String, Object> pg = pageOf(albumsOf(a -> r.path.endsWith("shareProfit") ? a.type == 1 : a.type != 1), r, a -> albumBean(a, u, r));
            pg.put("SpecificationCover", List.of(r.img("share"))); return pg; }, "Xcx/QBStory/shareListen", "Xcx/QBStory/shareProfit");
        on(r -> { User u = r.user(); Map<String, Object> out = m("InReview", 0);
            if (u != null && !u.gift) out.put("GiftPackage", m("Id", "newcomer", "Type", "1", "Name", "新人礼包", "Desc", "领取3天VIP会员", "ImageUrl", r.img("gift")));
            long left = u == null ? 0 : u.vipEnd - System.currentTimeMillis();
            // The pop-up shows within the last 7 days of membership. Days round up, so 2.1 days
            // left shows 3 and Type "Three".
            if (left > 0 && left <= 7 * 86400000L) { int days = (int) Math.ceil(left / 86400000.0);
                out.put("VipExpiredPop", m("Day", days, "Type", days <= 3 ? "Three" : "Seven", "Title", "会员还有" + days + "天到期", "Content", "续费后继续免费收听",
                        "AlbumList", albumsOf(a -> a.type == 3).stream().map(a -> albumInfo(a, u, r)).toList())); }
            return out; }, "Xcx/QBStory/checkNewPrize");
        on(r -> { User u = r.login(); if (!r.need("id").equals("newcomer")) throw err(NOT_FOUND, "礼包不存在");
            if (u.gift) throw err(STORY_GONE, "您已领取过该礼包");
            u.gift = true; u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + 3 * 86400000L; return m("InReview", 0); }, "Xcx/QBStory/getGiftPackage");
        on(r -> { String type = r.s("type"); Map<String, Object> a = activities(r).get(0);
            return m("PopupStatus", 0, "PopupUrl", "", "PopupCover", "", "BuoyStatus", type.isEmpty() || type.equals("1") ? 1 : 0, "BuoyUrl", a.get("SchemeUrl"), "BuoyCover", a.get("Cover"), "ConfigFile", ""); },
                "Activity/ActivityInfo/getActivityBuoy", "Activity/ActivityInfo/getActivityInfo");
        on(r -> { int id = r.needNum("aid"); if (activities(r).stream().noneMatch(a -> a.get("ActionId").equals(id))) throw err(NOT_FOUND, "活动不存在");
            stats.merge(id + ":" + r.s("type"), 1, Integer::sum); return ""; }, "Activity/ActivityBase/setStat");
        on(r -> page(activities(r), r), "Common/Action/getActionList");
        on(r -> { User u = r.login();
            return m("Title", "邀请好友", "InviteTitle", "一起来听故事", "InviteContent", "我在故事城听故事，填我的邀请码 " + u.inviteCode + " 一起听", "InviteLogo", r.img("invite"),
                    "InviteUrl", "storyapp://storyapp.example/inviteFriends?code=" + u.inviteCode, "CopyLinkText", "复制链接", "Str1", "邀请码 " + u.inviteCode, "Str2", ""); }, "Home/Index/getInvite");

        // ---- the older home, VIP and tag pages
        on(r -> index(r, 1), "Home/Index/getBabyIndex");
        on(r -> index(r, 2), "Home/Index/getMomIndex");
        on(r -> { User u = r.user(); Map<String, Object> info = m("Title", "邀请好友免费听", "Description", "邀请好友即可收听", "Icon", r.img("invite"));
            return m("Banner", banners(r), "ButtonTags", tags.values().stream().map(t -> m("Id", t.id, "Name", t.name, "Icon", r.img("tag" + t.id), "Type", "tag", "AnchorPoint", "", "ageName", "")).toList(),
                    "InviteListen", info, "TimeListen", m("Title", "限时免费", "Description", "限时免费收听", "Icon", r.img("time")), "LoveBuy", specials(a -> a.type == 1, u, r),
                    "MoreAlbum", m("List", specials(a -> a.type == 3, u, r)), "Rec", specials(a -> a.type == 3, u, r), "Selection", specials(a -> a.type != 0, u, r)); }, "Home/Index/getVIP2");
        on(r -> { User u = r.user(); return pageOf(albumsOf(a -> a.type == 3), r, a -> albumBean(a, u, r)); }, "Home/Index/getVIPMore");
        // The catalogue holds no invite-to-listen or limited-time free albums.
        on(r -> { r.s("sort"); Map<String, Object> pg = page(List.of(), r); pg.put("Banner", banners(r)); return pg; }, "Common/Album/getInviteListen", "Common/Album/getTimeListen");
        on(r -> { User u = r.user(); Set<Integer> mine = u == null ? Set.of() : u.interests;
            return pageOf(albumsOf(a -> mine.isEmpty() || Arrays.stream(a.tags).anyMatch(mine::contains)), r, a -> albumBean(a, u, r)); }, "Common/Tags/getInterestList");
        on(r -> { User u = r.user(); Function<Tag, Object> f = t -> m("Id", t.id, "Name", t.name);
            return m("List", tags.values().stream().map(f).toList(), "UserTag", u == null ? List.of() : u.interests.stream().map(tags::get).map(f).toList()); }, "Common/Tags/getRecTags");
        on(r -> { User u = r.login(); Set<Integer> ids = new LinkedHashSet<>();
            for (String s : r.need("ids").split(",")) { try { ids.add(Integer.parseInt(s.trim())); } catch (NumberFormatException e) { throw err(BAD_PARAM, "标签不正确"); } }
            if (!tags.keySet().containsAll(ids)) throw err(NOT_FOUND, "标签不存在"); u.interests.clear(); u.interests.addAll(ids); return m(); }, "Common/Favorite/setTag");
        // A group id, or a tag's id (its group; the older home's buttons are tags); none gives every group.
        on(r -> { int id = r.needNum("id"); List<Integer> gs = new ArrayList<>();
            // A tag id gives its group, 1 or 2 gives that group, and 0 or less gives both groups;
            // anything else is 202.
            if (tags.containsKey(id)) gs.add(tags.get(id).group); else if (id > 0 && id < GROUPS.length) gs.add(id); else if (id <= 0) for (int g = 1; g < GROUPS.length; g++) gs.add(g);
            else throw err(NOT_FOUND, "分类不存在");
            return m("Data", gs.stream().map(g -> m("CateName", GROUPS[g], "List", tags.values().stream().filter(t -> t.group == g).map(t -> tagBean(t, r)).toList())).toList()); },
                "Common/Tags/getTagListByType");
        on(r -> { Tag t = tagParam(r, "cate"); User u = r.user(); List<Story> l = storiesOf(s -> has(albums.get(s.album).tags, t.id));
            if (r.s("sort").equals("1")) l.sort(Comparator.comparingInt((Story s) -> -s.plays)); else Collections.reverse(l);
            Map<String, Object> pg = pageOf(l, r, s -> storyBean(s, u, r)); pg.put("Banner", banners(r)); return pg; }, "Center/Story/getCateList");
        on(r -> { User u = r.user(); return pageOf(videos.values().stream().filter(v -> v.cate == r.num("cate_id", 0)).toList(), r, v -> videoBean(v, u, r)); }, "Video/Video/getVideoListByCateId");
        on(r -> { Video v = video(r, "video_id"); return pageOf(new ArrayList<>(v.likes), r, i -> m("UserId", i, "UserNick", users.get(i).nick, "AvatarUrl", avatar(users.get(i), r))); },
                "Video/VideoPraise/getPraiseList");
        on(r -> { r.login(); return page(List.of(), r); }, "Common/Coupon/getMyCoupon");
        on(r -> { r.login(); r.need("cid"); throw err(NOT_FOUND, "优惠券不存在"); }, "Common/Coupon/delMyCoupon");
        // No type saves nothing and answers the stored switches (all on until changed).
        on(r -> { User u = r.login(); String type = r.s("type");
            // Only the five SETTINGS keys, each with a value of 0 or 1, are stored.
            if (!type.isEmpty()) { if (!Arrays.asList(SETTINGS).contains(type) || !r.need("val").matches("[01]")) throw err(BAD_PARAM, "设置项不正确"); u.settings.put(type, Integer.parseInt(r.s("val"))); }
            Map<String, Object> out = new LinkedHashMap<>(); for (String k : SETTINGS) out.put(k, u.settings.getOrDefault(k, 1)); return out; }, "Center/User/UpdateSetting");

        // ---- radio comments and praise
        on(r -> { Tag t = tagParam(r, "rid"); return m("CommentId", addComment("r:" + t.id, r.need("comment"), r)); }, "Radio/CommentPraise/addComment");
        on(r -> { Tag t = tagParam(r, "rid"); return commentPage("r:" + t.id, r); }, "Radio/CommentPraise/getCommentList");
        on(r -> { ownComment(r, "r:"); return null; }, "Radio/CommentPraise/delComment");
        on(r -> { Tag t = tagParam(r, "rid"); r.login().praised.add("r:" + t.id); return null; }, "Radio/CommentPraise/addPraise");
        on(r -> { Tag t = tagParam(r, "rid"); r.login().praised.remove("r:" + t.id); return null; }, "Radio/CommentPraise/delPraise");
        on(r -> { Tag t = tagParam(r, "rid"); return pageOf(users.values().stream().filter(x -> x.praised.contains("r:" + t.id)).toList(), r,
                x -> m("UserId", x.id, "UserNick", x.nick, "AvatarUrl", avatar(x, r))); }, "Radio/CommentPraise/getPraiseList");
    }

    static final List<Object> REGIONS = List.of(
            m("Id", 110000, "Name", "北京市", "Cities", List.of(m("Id", 110100, "Name", "北京市", "Areas", List.of(m("Id", 110101, "Name", "东城区"), m("Id", 110105, "Name", "朝阳区"))))),
            m("Id", 440000, "Name", "广东省", "Cities", List.of(m("Id", 440100, "Name", "广州市", "Areas", List.of(m("Id", 440103, "Name", "荔湾区"), m("Id", 440106, "Name", "天河区"))),
                    m("Id", 440300, "Name", "深圳市", "Areas", List.of(m("Id", 440304, "Name", "福田区"), m("Id", 440305, "Name", "南山区"))))));

    /** Buys a paid album with beans (10 a yuan); returns the cost. */
    int buyAlbum(User u, Album a) {
        if (a.type != 1) throw err(BAD_PARAM, "该专辑无需购买");
        if (u.bought.contains(a.id)) throw err(BAD_PARAM, "已购买过该专辑");
        // The cost in beans is the price times ten, rounded, so 9.90 costs 99 beans.
        int cost = (int) Math.round(Double.parseDouble(a.price) * 10);
        if (u.beans < cost) throw err(NO_BEANS, "宝豆不足，需要" + cost + "宝豆");
        u.beans -= cost; u.bought.add(a.id);
        Order o = order(u, "album", String.valueOf(a.id), a.title, a.price); o.paid = true;
        u.beanLog.add(0, m("OrderId", o.sn.hashCode() & 0x7fffffff, "Title", "购买《" + a.title + "》", "Amount", "-" + cost, "ItemId", a.id, "ItemType", 2, "CreateTime", now()));
        return cost;
    }

    Map<String, Object> radio(Tag t, Req r) {
        List<Story> l = storiesOf(s -> has(albums.get(s.album).tags, t.id)); User u = r.user();
        return m("RadioId", t.id, "Title", t.name + "电台", "Cover", r.img("tag" + t.id), "Description", GROUPS[t.group], "IsPraise", u != null && u.praised.contains("r:" + t.id) ? 1 : 0,
                "PlayCount", String.valueOf(l.stream().mapToInt(s -> s.plays).sum()), "PraiseCount", String.valueOf(users.values().stream().filter(x -> x.praised.contains("r:" + t.id)).count()));
    }

    /** The caller's own comment cid on a target of this kind, removed. */
    void ownComment(Req r, String kind) {
        User u = r.login(); Comment c = comment(r);
        // The comment must belong to the kind of target this route serves and to the caller.
        if (!c.target.startsWith(kind)) throw err(NOT_FOUND, "评论不存在");
        if (c.user != u.id) throw err(BAD_PARAM, "只能删除自己的评论");
        comments.remove(c);
    }

    Map<String, Object> baby(User u, String id) {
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
            // Rows cycle through the types label1, label2 and label3, and each shows at most six
            // items.
            list.add(m("Type", "label" + (1 + n++ % 3), "ItemInfo", m("ItemCount", items.size(), "LabelId", String.valueOf(t.id), "Title", t.name,
                    "Icon", r.img("tag" + t.id), "MoreTitle", "更多", "MoreLink", "storyapp://storyapp.example/label?lid=" + t.id),
                    "Data", m("CountPerLine", 3, "Type", 1, "Count", items.size(), "Total", items.size(), "List", items.subList(0, Math.min(6, items.size())),
                            "Label", m("Id", String.valueOf(t.id), "Name", t.name, "Desc", GROUPS[t.group], "More", "更多", "LinkUrl", "storyapp://storyapp.example/label?lid=" + t.id))));
        }
        List<Object> hot = storiesOf(s -> true).stream().sorted(Comparator.comparingInt((Story s) -> -s.plays)).map(s -> (Object) storyBean(s, u, r)).toList();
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
        // The banner, and on the say page also the nav row, are added to the first page after
        // paging, so that page can hold up to two entries more than limit.
        if (r.off() == 0) ((List<Object>) pg.get("List")).add(0, banner(r));
        if (r.off() == 0 && r.path.endsWith("getSayPage")) ((List<Object>) pg.get("List")).add(1, speakNav(r));
        return pg;
    }

    /** The speak page's nav row (Type "4", SpeakFragment's icon entries): the app's own speak routes. */
    Map<String, Object> speakNav(Req r) {
        String[][] navs = {{"discoveryspeak", "发现主播"}, {"metospeak", "我要讲"}, {"myproduction", "我的作品"}};
        return m("Type", "nav", "CountPerLine", navs.length, "Total", navs.length, "List", List.of(), "Data", Arrays.stream(navs).map(n ->
                m("Id", n[0], "LabelId", "", "Name", n[1], "Title", n[1], "Icon", r.img("speak_" + n[0]), "Type", "4", "NavLink", "storyapp://storyapp.example/" + n[0])).toList());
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
        // sid is tried first, then vid; either may name the story.
        Story found = stories.get(r.num("sid", 0));
        if (found == null) found = stories.get(r.num("vid", 0));
        final Story s = found;
        if (s == null) { if (r.s("sid").isEmpty() && r.s("vid").isEmpty()) throw err(BAD_PARAM, "缺少参数 sid"); throw err(STORY_GONE, "故事不存在或已下架"); }
        User u = r.user(); Album a = albums.get(s.album); User an = users.get(s.anchor); boolean ok = canPlay(s, u);
        if (ok && u != null) played(u, s);
        Map<String, Object> story = storyBean(s, u, r);
        story.put("StoryLen", String.valueOf(s.secs)); // the player's download formats it from seconds (StoryPlayActivity)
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

    void played(User u, Story s) {
        // Moves the story to the front of history and keeps the 100 latest. putIfAbsent makes the
        // listen task count each story only once a day.
        u.history.remove((Integer) s.id); u.history.addFirst(s.id); while (u.history.size() > 100) u.history.removeLast();
        u.playDays.add(day(System.currentTimeMillis())); u.playSecs += s.secs;
        if (u.daily.putIfAbsent(day(System.currentTimeMillis()) + ":heard:" + s.id, 1) == null) count(u, "listen");
    }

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
        // The owner is notified unless they wrote the comment. A radio comment names its writer as
        // owner, so it never notifies anyone.
        int owner = switch (target.charAt(0)) { case 'a' -> albums.get(id(target)).anchor; case 's' -> stories.get(id(target)).anchor;
            case 'o' -> voices.get(id(target)).user; case 'r' -> u.id; default -> videos.get(id(target)).anchor; };
        count(u, "comment");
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
        // Case-insensitive substring match using the root locale; a null text never matches.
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
            Map<String, Object> b = switch (k.substring(0, 2)) {
                case "a:" -> albumBean(albums.get(id(k)), u, r);
                case "v:" -> videoBean(videos.get(id(k)), u, r);
                default -> storyBean(stories.get(id(k)), u, r);
            };
            b.put("ItemType", switch (k.substring(0, 2)) { case "a:" -> 2; case "v:" -> 5; default -> 4; });
            b.put("TimeLen", b.getOrDefault("StoryLen", b.getOrDefault("VideoLen", "")));
            // Story and video beans give PlayCount as text or as a number; the favourite list
            // turns it into an int.
            b.put("PlayCount", Integer.parseInt(String.valueOf(b.get("PlayCount"))));
            b.put("ContentType", String.valueOf(b.get("ContentType")));
            b.putIfAbsent("VersionId", id(k)); b.putIfAbsent("Recommend", String.valueOf(b.getOrDefault("Introduction", ""))); b.putIfAbsent("NewItemTitle", "");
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
        // The payment package carries no appid and no signature.
        return m("Sn", o.sn, "OrderNo", o.sn, "Package", m("appid", "", "partnerid", "", "prepayid", o.sn, "packageValue", "Sign=WXPay", "package", "Sign=WXPay", "noncestr", o.sn,
                "timestamp", String.valueOf(o.time / 1000), "sign", ""));
    }

    /** Payment is not rebuilt: a known order of this user is never paid, so it answers 217. */
    Object unpaid(Req r, String key) {
        User u = r.login(); Order o = orders.get(r.need(key));
        if (o == null || o.user != u.id) throw err(NOT_FOUND, "订单不存在");
        // Only orders settled in beans are ever marked paid. Orders created for WeChat, Alipay or
        // VIP payment therefore keep answering 217.
        if (!o.paid) throw err(UNPAID, "订单尚未支付");
        return m("PaymentState", "1", "GoodsName", o.title, "OrderAmt", o.price, "TotalFee", o.price, "GoodsInfo", o.title);
    }

    static List<Map<String, Object>> feeSets() {
        return List.of(m("FeeSetId", "v30", "VipTitle", "月卡", "VipType", "1", "SalePrice", "15", "DisplayPrice", "15", "ExpireDay", 30, "DefaultCheck", 1,
                        "Description", "30天会员免费听", "VipTxt", "", "VipDesc", "", "Feature", "", "Group", 0, "GroupPrice", "", "GroupTitle", "", "GroupDescription", "", "MemberCount", "0"),
                m("FeeSetId", "v365", "VipTitle", "年卡", "VipType", "3", "SalePrice", "168", "DisplayPrice", "168", "ExpireDay", 365, "DefaultCheck", 0,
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
        // Links are built from the Host header, so they point back at the address the client used.
        String base = "http://" + (host == null ? "127.0.0.1" : host);
        try {
            if (raw.startsWith("/media/") || raw.startsWith("/img/") || raw.startsWith("/upload/")) { media(ex, raw); return; }
            if (raw.matches("/vip/\\d+")) { send(ex, 200, "text/html; charset=utf-8", vipPage().getBytes(StandardCharsets.UTF_8)); return; }
            Req r = new Req(raw, base);
            parseParams(ex, r);
            String auth = ex.getRequestHeaders().getFirst("AUTH");
            r.auth = auth == null ? "" : auth.trim();
            String[] seg = Arrays.stream(raw.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            Function<Req, Object> h = null; String name = raw;
            // Drops leading segments until a route matches. "/v1.0.0/Story/Story/playStory" tries
            // "v1.0.0/Story/Story/playStory" first, then "Story/Story/playStory".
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
                    // Handlers run one at a time across the four worker threads, because every
                    // collection here is unsynchronised.
                    synchronized (this) { result = h.apply(r); }
                    env.put("Result", result);
                    if (r.extraCode != null) env.put("Code", r.extraCode);
                } catch (ApiError e) {
                    env.put("Status", e.status); env.put("Result", e.data == null ? m("ErrorMsg", e.getMessage()) : m("ErrorMsg", e.getMessage(), "Data", e.data));
                }
            }
            System.out.println(ex.getRequestMethod() + " " + name + " -> " + env.get("Status"));
            send(ex, 200, "application/json; charset=utf-8", json(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any other failure answers Status 500 in the envelope, still with HTTP 200.
            send(ex, 200, "application/json; charset=utf-8", json(m("Status", 500, "ServerTime", now(), "Result", m("ErrorMsg", "服务器错误"))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The VIP page that getInfo's LinkUrl names (the app opens LinkUrl + "/N", N the right tapped): the fee sets and the albums members hear free. */
    String vipPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>会员权益</title></head><body><h3>会员套餐</h3><ul>");
        for (Map<String, Object> f : feeSets()) b.append("<li>").append(f.get("VipTitle")).append(" ¥").append(f.get("SalePrice")).append("：").append(f.get("Description")).append("</li>");
        b.append("</ul><h3>会员免费听</h3><ul>");
        for (Album a : albumsOf(a -> a.type == 3)) b.append("<li>").append(a.title).append("</li>");
        return b.append("</ul></body></html>").toString();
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
            // A pair without "=" gets an empty value. A pair that fails to decode, such as one
            // with a stray "%", is kept raw.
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
            // A boundary followed by "--" closes the body.
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // Part data runs up to the CRLF before the next boundary. Math.max keeps an empty part
            // from giving a negative range.
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String type = head.matches("(?si).*content-type:\\s*([^\\r\\n]+).*") ? head.replaceAll("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "";
                // An octet-stream type is dropped, so upload() falls back to the type its route
                // names.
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
        // Strips the PEM armour lines and the whitespace. Only an unencrypted PKCS#8 RSA key
        // parses.
        String pem = Files.readString(Path.of(file)).replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("story.port", 8090);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the app's zone (StoryApp): its "today" is the stand-in's
        StoryApiServer s = new StoryApiServer();
        // A missing or unreadable key file throws here, and the server does not start.
        s.rsaKey = readKey(System.getProperty("story.rsa.key", "stubs/server/story_rsa_private.pem"));
        s.seed();
        s.routes();
        s.moreRoutes();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Story API stand-in on http://127.0.0.1:" + port + " (" + s.routes.size() + " paths; app: -Dstory.api.domain=http://127.0.0.1:" + port + ")");
    }
}
