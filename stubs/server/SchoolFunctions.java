// Stand-in for the school's backend: the 68 functions of GetDataToApp.ashx over the data of data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * One method per function. Each answer is computed from the data and the request; a save changes
 * the data that later reads see. Key names are those of the app's beans (com.edu.xpl.http.api).
 */
final class SchoolFunctions {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String MEDIA = SchoolServer.MEDIA;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final JsonObject db;
    /** Paths of the stored (uploaded) files. */
    private final Set<String> stored;
    /** SMS codes sent, by phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private String usermark;

    SchoolFunctions(JsonObject db, Set<String> stored) {
        this.db = db;
        this.stored = stored;
    }

    /** A failed call: code and the message the app shows. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    static String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    synchronized String call(String usermark, String func, List<String> d) {
        this.usermark = usermark;
        try {
            return envelope(200, "", run(func, d));
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        } catch (NumberFormatException e) {
            return envelope(400, "参数错误", null);
        }
    }

    private JsonElement run(String func, List<String> d) {
        switch (func) {
            case "SchNet.UserLogin": return userLogin(d);
            case "JobProcess.UserLogin": return teacherLogin(d);
            case "SchNet.RefreshRelaStu": return loginBean(parentById(arg(d, 0)));
            case "SchNet.UpdateStuHeadPic": return updateStuHeadPic(d);
            case "SchNet.UpdateLoginPwd": return updateLoginPwd(d);
            case "SchNet.LogoutUser": return logoutUser();
            case "JobProcess.UserScanQRcodeLoginNew": return scanLogin(d);
            case "SchNet.GetStuMainPageData": return mainPage(student(arg(d, 0)));
            case "SchNet.GetVisitorMainPageData": return mainPage(null);
            case "SchNet.RefreshStuTaskData": return mainPage(student(arg(d, 0)));
            case "SchNet.GetIntergalSortData": return intergalSort(d);
            case "SchNet.GetItemCatalogXiLie": return itemCatalog(d);
            case "SchNet.GetDiaryListNew": return diaryListNew(d);
            case "SchNet.GetCourseDiaryDetail": return courseLogDetail(arg(d, 0), arg(d, 2), true);
            case "SchNet.RefreshCourseTaskList": return courseLogDetail(arg(d, 0), arg(d, 1), false);
            case "SchNet.SaveStuListenTapeTime": return saveListen(d);
            case "SchNet.GetInitDiaryTestData": return initDiaryTest(d);
            case "SchNet.GetCourseTaskDetail": return courseTaskDetail(d);
            case "SchNet.AddOneStuClock": return addClock(d);
            case "SchNet.DelOneStuClock": return delClock(d);
            case "SchNet.GetDiaryTestQuiz": return diaryTestQuiz(d);
            case "SchNet.SaveDiaryTestQuiz": return saveDiaryTest(d);
            case "SchNet.GetDiaryTestQuizAndResult": return diaryTestResult(d);
            case "SchNet.GetDiaryTestQuizOneResult": return diaryTestOneResult(d);
            case "SchNet.GetIntTestQuiz": return intTestQuiz(d);
            case "SchNet.RefreshMyScore": return myScore(d);
            case "SchNet.GetShopGoodsList": return goodsList(d);
            case "SchNet.ExchangeGoods": return exchangeGoods(d);
            case "SchNet.QueryExchangeGoods": return queryExchanges(d);
            case "SchNet.GetStudyBill": return studyBill(d);
            case "SchNet.QueryT4SchoolList": return schoolList(d);
            case "SchNet.GetSchoolBaseInfo": return schoolBaseInfo(d);
            case "SchNet.SendDuanXinAndGetStuList": return sendSms(d);
            case "SchNet.SaveClientInfo": return saveClient(d);
            case "SchNet.PayCost": return payCost(d);
            case "SchNet.GetPayCostList": return payCostList(d);
            case "SchNet.GetMyIntergalData": return myIntergalData(d);
            case "SchNet.GetMyFinExamScore": return myFinExamScore(d);
            case "SchNet.GetStuPeriodData": return stuPeriodData(d);
            case "SchNet.GetActAccountStuList": return actAccountStuList(d);
            case "SchNet.ActAccount": return actAccount(d);
            case "SchNet.ResetLoginPwd": return resetLoginPwd(d);
            case "SchNet.GetStuOpusList": return opusList(d);
            case "SchNet.AddOpusDianZan": return opusLike(d, true);
            case "SchNet.DelOpusDianZan": return opusLike(d, false);
            case "SchNet.GetOpusPingLun": return comments(d);
            case "SchNet.AddOpusPingLun": return addComment(d);
            case "SchNet.DelOpusPingLun": return delComment(d);
            case "SchNet.GetBookList": return bookList(d);
            case "SchNet.AddReadBookRecord": return readBook(d);
            case "SchNet.GetBookAnswerQuizData": return bookQuizData(d);
            case "SchNet.GetBookQuizList": return bookQuizList(d);
            case "SchNet.AddStuBookQuiz": return addBookQuiz(d);
            case "SchNet.GetGGYype": return noticeTypes();
            case "SchNet.GetGGData": return notices(d);
            case "SchNet.GetGGDetail": return noticeDetail(d);
            case "SchNet.GetAppVersion": return appVersion(d);
            case "JobProcess.GetCourseDiaryInitData": return diaryInitData(d);
            case "JobProcess.GetCourseDiaryList": return teacherDiaryList(d);
            case "JobProcess.SetCourseDiaryState": return setDiaryState(d);
            case "JobProcess.AddCourseDiaryInitData": return addDiaryInitData();
            case "JobProcess.GetCourseDiaryDetail": return teacherDiaryDetail(d);
            case "JobProcess.GetJinDuLogList": return templates(d);
            case "JobProcess.DelCourseDiaryMedia": return delDiaryMedia(d);
            case "CourseDiaryToApp.SaveCourseDiaryToApp": return saveDiary(d);
            case "JobProcess.GetOneCourseTask": return courseTasks(d);
            case "JobProcess.DelOneCourseTask": return delCourseTask(d);
            case "JobProcess.SaveOneCourseTask": return saveCourseTask(d);
            default: throw new Fail(404, "未知的功能：" + func);
        }
    }

    // ================= account =================

    private JsonElement userLogin(List<String> d) {
        JsonObject parent = find("parents", "account", arg(d, 0));
        if (parent == null || !s(parent, "password").equals(arg(d, 1))) {
            throw fail("账号或密码错误");
        }
        return loginBean(parent);
    }

    private JsonObject loginBean(JsonObject parent) {
        JsonArray stus = new JsonArray();
        for (JsonElement id : parent.getAsJsonArray("stuids")) {
            JsonObject stu = find("students", "stuid", id.getAsString());
            if (stu != null) {
                stus.add(stuDto(stu));
            }
        }
        return obj("jzid", s(parent, "jzid"), "jzphone", s(parent, "phone"), "dtstu", stus);
    }

    private JsonObject stuDto(JsonObject stu) {
        JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
        JsonObject cls = classOf(stu);
        String birthday = s(stu, "birthday");
        String age = "";
        String toBirthday = "";
        if (!birthday.isEmpty()) {
            LocalDate born = LocalDate.parse(birthday);
            LocalDate today = LocalDate.now();
            age = ChronoUnit.YEARS.between(born, today) + "岁";
            LocalDate next = born.withYear(today.getYear());
            if (next.isBefore(today)) {
                next = next.plusYears(1);
            }
            toBirthday = "距离生日还有" + ChronoUnit.DAYS.between(today, next) + "天";
        }
        return obj("tobirthdayday", toBirthday, "stuheadpic", s(stu, "stuheadpic"), "stuid", i(stu, "stuid"),
                "stuname", s(stu, "stuname"), "bm", s(campus, "bmname"), "bmid", i(stu, "bmid"),
                "bj", s(cls, "bjname"), "bjid", i(stu, "bjid"), "dqid", i(campus, "dqid"),
                "sksj", s(stu, "sksj"), "age", age, "birthday", birthday, "bmtype", i(campus, "bmtype"),
                "xcsksj", s(stu, "xcsksj"));
    }

    private JsonElement teacherLogin(List<String> d) {
        JsonObject t = find("teachers", "account", arg(d, 0));
        if (t == null || !s(t, "password").equals(arg(d, 1))) {
            throw fail("账号或密码错误");
        }
        JsonObject campus = find("campuses", "bmid", s(t, "bmid"));
        return obj("headpic", s(t, "headpic"), "uid", s(t, "uid"), "uname", s(t, "uname"),
                "bmid", s(t, "bmid"), "bmname", s(campus, "bmname"));
    }

    private JsonObject parentById(String jzid) {
        JsonObject parent = find("parents", "jzid", jzid);
        if (parent == null) {
            throw fail("账号不存在，请重新登录");
        }
        return parent;
    }

    private JsonElement updateStuHeadPic(List<String> d) {
        JsonObject stu = student(arg(d, 0));
        String name = arg(d, 1);
        if (name.isEmpty() || name.equals("null")) {
            throw fail("头像上传失败");
        }
        stu.addProperty("stuheadpic", MEDIA + "coursetask/" + name);
        JsonObject parent = find("parents", "jzid", usermark);
        return parent != null ? loginBean(parent) : obj("dtstu", arr(stuDto(stu)));
    }

    private JsonElement updateLoginPwd(List<String> d) {
        JsonObject parent = parentById(arg(d, 0));
        if (!s(parent, "password").equals(arg(d, 1))) {
            throw fail("原密码错误");
        }
        if (arg(d, 2).isEmpty()) {
            throw fail("新密码不能为空");
        }
        parent.addProperty("password", arg(d, 2));
        return null;
    }

    private JsonElement logoutUser() {
        JsonObject parent = parentById(usermark);
        list("parents").remove(parent);
        return null;
    }

    private JsonElement scanLogin(List<String> d) {
        JsonObject t = find("teachers", "uid", arg(d, 1));
        if (t == null) {
            throw fail("教师信息不存在");
        }
        if (arg(d, 0).isEmpty()) {
            throw fail("二维码无效");
        }
        list("scanLogins").add(obj("qr", arg(d, 0), "uid", arg(d, 1), "bmid", arg(d, 2),
                "location", arg(d, 3), "scan", arg(d, 4), "network", arg(d, 5), "time", now()));
        return new JsonPrimitive("授权登录成功");
    }

    // ================= home =================

    private JsonElement mainPage(JsonObject stu) {
        JsonObject o = new JsonObject();
        List<JsonObject> opus = objs("opus");
        opus.sort(Comparator.comparingInt((JsonObject w) -> w.getAsJsonArray("likes").size()).reversed());
        JsonArray top5 = new JsonArray();
        for (JsonObject w : opus.subList(0, Math.min(5, opus.size()))) {
            JsonObject owner = find("students", "stuid", s(w, "stuid"));
            top5.add(obj("opusId", s(w, "id"), "stuId", s(w, "stuid"), "stuName", s(owner, "stuname"),
                    "headUrl", s(owner, "stuheadpic"), "title", s(w, "content"), "coverUrl", s(w, "coverUrl"),
                    "videoUrl", s(w, "videoUrl"), "audioUrl", "", "duration", s(w, "duration"),
                    "likeNum", String.valueOf(w.getAsJsonArray("likes").size()), "createTime", s(w, "time"),
                    "className", s(classOf(owner), "bjname"), "imageUrl", s(w, "coverUrl"),
                    "linkUrl", s(w, "linkUrl")));
        }
        o.add("top5OpusList", top5);
        LocalDate weekAgo = LocalDate.now().minusDays(7);
        long week = opus.stream().filter(w -> !date(s(w, "time")).isBefore(weekAgo)).count();
        o.addProperty("weekOpusCount", String.valueOf(week));
        JsonArray types = new JsonArray();
        for (JsonObject t : objs("actTypes")) {
            types.add(obj("id", i(t, "id"), "title", s(t, "title")));
        }
        o.add("actTypeList", types);
        String firstType = types.size() > 0 ? types.get(0).getAsJsonObject().get("id").getAsString() : "";
        o.add("actList", series(where("series", "typeId", firstType)));
        if (stu == null) {
            return o;
        }
        JsonObject latest = latestDiary(s(stu, "bjid"));
        String stuid = s(stu, "stuid");
        o.addProperty("stuName", s(stu, "stuname"));
        o.addProperty("nextClassTime", s(stu, "xcsksj"));
        o.addProperty("gold", s(stu, "jinbi"));
        o.addProperty("integral", s(stu, "jifen"));
        String kid = latest == null ? "" : s(latest, "rzid");
        String jdid = latest == null || i(latest, "jdid") == 0 ? "" : s(latest, "jdid");
        JsonObject test = find("tests", "jdid", jdid);
        String testState = testState(jdid, stuid);
        String allScore = test == null ? "0" : String.valueOf(testTotal(test));
        o.addProperty("kid", kid);
        o.addProperty("jdid", jdid);
        o.addProperty("cpType", test == null ? 0 : 1);
        o.addProperty("testState", testState);
        o.addProperty("allScore", allScore);
        JsonArray tasks = new JsonArray();
        if (latest != null) {
            for (JsonObject t : where("tasks", "rzid", kid)) {
                int done = clocksOf(s(t, "zyid"), stuid, null).size();
                int count = Math.max(1, i(t, "clockcount"));
                JsonObject type = find("homeworkTypes", "zytypeid", s(t, "zytypeid"));
                tasks.add(obj("id", s(t, "zyid"), "name", s(type, "zytype"), "desc", s(t, "zycontent"),
                        "type", i(t, "zytypeid"), "state", done >= count ? 1 : 0,
                        "result", "已打卡" + done + "/" + count, "kid", kid, "jdid", jdid,
                        "allScore", allScore, "testState", testState, "number", String.valueOf(count),
                        "finish", String.valueOf(done), "starNum", 0, "progress", Math.min(100, done * 100 / count),
                        "stateText", done >= count ? "已完成" : "未完成", "finishNum", done));
            }
        }
        o.add("taskList", tasks);
        List<JsonObject> rank = ranking("1", where("students", "bjid", s(stu, "bjid")), "1");
        o.add("rankList", rankItems(rank, 10));
        int mine = indexOf(rank, stuid);
        o.addProperty("myScore", mine < 0 ? "0" : s(rank.get(mine), "score"));
        o.addProperty("myRank", String.valueOf(mine + 1));
        JsonArray bills = new JsonArray();
        for (JsonObject b : where("bills", "stuid", stuid)) {
            if (!b.get("notified").getAsBoolean()) {
                b.addProperty("notified", true);
                bills.add(obj("billYear", s(b, "billyear"), "billMonth", s(b, "billmonth"),
                        "listen", i(b, "listentapeduration"), "test", s(b, "testdonecount"),
                        "repeat", s(b, "fushucount")));
                break;
            }
        }
        o.add("stuBillList", bills);
        JsonArray files = new JsonArray();
        if (latest != null) {
            for (JsonElement v : latest.getAsJsonArray("videos")) {
                files.add(obj("fileUrl", v.getAsString()));
            }
        }
        o.add("showCoursewareFileList", files);
        JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
        o.addProperty("messageCount", (int) noticesFor(s(campus, "dqid"), s(stu, "bmid"), "")
                .stream().filter(n -> !readers(n).contains(usermark)).count());
        return o;
    }

    private JsonElement intergalSort(List<String> d) {
        String kind = arg(d, 0);
        JsonObject me = find("students", "stuid", arg(d, 1));
        List<JsonObject> scope = !arg(d, 2).isEmpty() ? where("students", "bjid", arg(d, 2))
                : !arg(d, 3).isEmpty() ? where("students", "bmid", arg(d, 3)) : objs("students");
        List<JsonObject> rank = ranking(kind, scope, arg(d, 4));
        int count = arg(d, 5).isEmpty() ? -1 : Integer.parseInt(arg(d, 5));
        JsonArray items = rankItems(rank, count);
        int mine = indexOf(rank, s(me, "stuid"));
        String score = mine < 0 ? "0" : s(rank.get(mine), "score");
        String place = mine < 0 ? "-" : String.valueOf(mine + 1);
        return obj("list", items, "score", score, "rank", place, "rankList", items, "myScore", score,
                "myRank", place);
    }

    /** Students by points (kind 1) or coins (kind 2) earned in the period: 1 week, 2 month, else all. */
    private List<JsonObject> ranking(String kind, List<JsonObject> students, String period) {
        LocalDate today = LocalDate.now();
        LocalDate from = period.equals("1") ? today.with(DayOfWeek.MONDAY)
                : period.equals("2") ? today.withDayOfMonth(1) : LocalDate.MIN;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject stu : students) {
            int sum = 0;
            for (JsonObject log : where("pointLog", "stuid", s(stu, "stuid"))) {
                if (s(log, "kind").equals(kind) && i(log, "score") > 0 && !date(s(log, "time")).isBefore(from)) {
                    sum += i(log, "score");
                }
            }
            rows.add(obj("stu", stu, "stuid", s(stu, "stuid"), "score", String.valueOf(sum)));
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> i(r, "score")).reversed());
        return rows;
    }

    private JsonArray rankItems(List<JsonObject> rank, int count) {
        JsonArray items = new JsonArray();
        for (JsonObject r : rank) {
            if (count >= 0 && items.size() >= count) {
                break;
            }
            JsonObject stu = r.getAsJsonObject("stu");
            items.add(obj("stuName", s(stu, "stuname"), "grade", s(stu, "grade"),
                    "className", s(classOf(stu), "bjname") + "班", "score", s(r, "score"),
                    "headPic", s(stu, "stuheadpic")));
        }
        return items;
    }

    private static int indexOf(List<JsonObject> rank, String stuid) {
        for (int k = 0; k < rank.size(); k++) {
            if (s(rank.get(k), "stuid").equals(stuid)) {
                return k;
            }
        }
        return -1;
    }

    private JsonElement itemCatalog(List<String> d) {
        List<JsonObject> page = page(where("series", "typeId", arg(d, 0)), "id", arg(d, 1), arg(d, 2));
        return obj("actList", series(page));
    }

    private JsonArray series(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject x : list) {
            out.add(obj("id", i(x, "id"), "title", s(x, "title"), "content", s(x, "content"),
                    "coverUrl", s(x, "coverUrl"), "bookCount", String.valueOf(where("books", "seriesId", s(x, "id")).size())));
        }
        return out;
    }

    // ================= course diary (parent side) =================

    private JsonObject latestDiary(String bjid) {
        return published(bjid).stream().findFirst().orElse(null);
    }

    /** Published diaries of a class, newest first. */
    private List<JsonObject> published(String bjid) {
        List<JsonObject> list = where("diaries", "bjid", bjid);
        list.removeIf(x -> i(x, "state") != 1);
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).thenComparingInt(x -> i(x, "rzid")).reversed());
        return list;
    }

    private JsonElement diaryListNew(List<String> d) {
        JsonArray out = new JsonArray();
        for (JsonObject x : page(published(arg(d, 0)), "rzid", arg(d, 1), arg(d, 2))) {
            out.add(obj("kcid", i(x, "rzid"), "time", s(x, "date"), "name", s(x, "title"),
                    "cover", s(x, "pic").isEmpty() ? "" : MEDIA + "Uploads/DiaryFile/" + s(x, "pic"),
                    "seeNum", x.getAsJsonArray("seen").size(), "notifyNum", where("tasks", "rzid", s(x, "rzid")).size()));
        }
        return obj("dtkc", out);
    }

    private JsonElement courseLogDetail(String rzid, String stuid, boolean view) {
        JsonObject x = diary(rzid);
        if (view && !stuid.isEmpty() && !readers(x, "seen").contains(stuid)) {
            x.getAsJsonArray("seen").add(stuid);
        }
        JsonArray tasks = new JsonArray();
        for (JsonObject t : where("tasks", "rzid", rzid)) {
            JsonObject type = find("homeworkTypes", "zytypeid", s(t, "zytypeid"));
            int done = clocksOf(s(t, "zyid"), stuid, null).size();
            int count = Math.max(1, i(t, "clockcount"));
            tasks.add(obj("id", i(t, "zyid"), "title", s(type, "zytype"), "type", s(type, "zytype"),
                    "number", String.valueOf(count), "finish", String.valueOf(done), "desc", s(t, "zycontent"),
                    "status", done >= count ? 1 : 0, "content", s(t, "zycontent"), "num", String.valueOf(done),
                    "state", done >= count ? 1 : 0, "max", count, "progress", Math.min(100, done * 100 / count)));
        }
        JsonArray media = new JsonArray();
        for (JsonElement m : x.getAsJsonArray("recordings")) {
            media.add(obj("id", i(m.getAsJsonObject(), "mid"), "fileName", s(m.getAsJsonObject(), "mremark"),
                    "url", MEDIA + s(m.getAsJsonObject(), "mname")));
        }
        JsonArray videos = new JsonArray();
        for (JsonElement v : x.getAsJsonArray("videos")) {
            videos.add(obj("url", v.getAsString()));
        }
        return obj("date", s(x, "date"), "notice", s(x, "notice"), "noticeUrl", s(x, "noticeUrl"), "tasks", tasks,
                "dtkcmedia", media, "imageUrl", s(x, "pic").isEmpty() ? "" : MEDIA + "Uploads/DiaryFile/" + s(x, "pic"),
                "content", escape(s(x, "content")), "videos", videos);
    }

    /** "1" (reward shown) the first time a student listens to a diary's recordings, else "0". */
    private JsonElement saveListen(List<String> d) {
        JsonObject stu = student(arg(d, 1));
        for (JsonObject l : where("listens", "rzid", arg(d, 0))) {
            if (s(l, "stuid").equals(s(stu, "stuid"))) {
                return new JsonPrimitive("0");
            }
        }
        list("listens").add(obj("rzid", arg(d, 0), "stuid", s(stu, "stuid"), "time", now()));
        credit(stu, "1", i(db.getAsJsonObject("config"), "listenReward"), "听课堂录音");
        return new JsonPrimitive("1");
    }

    private JsonElement initDiaryTest(List<String> d) {
        JsonObject x = find("diaries", "rzid", arg(d, 0));
        JsonObject test = x == null ? null : find("tests", "jdid", s(x, "jdid"));
        if (test == null) {
            return null;
        }
        List<JsonObject> quiz = objs(test.getAsJsonArray("quizzes"));
        long choice = quiz.stream().filter(q -> s(q, "type").equals("1")).count();
        JsonObject ans = answerOf(s(test, "jdid"), arg(d, 1));
        return obj("total", String.valueOf(quiz.size()), "choiceCount", String.valueOf(choice),
                "answerCount", String.valueOf(quiz.size() - choice), "status", testState(s(test, "jdid"), arg(d, 1)),
                "score", ans == null ? "" : s(ans, "score"), "comment", ans == null ? "" : s(ans, "comment"),
                "jdid", s(test, "jdid"));
    }

    // ================= homework check-ins =================

    private JsonElement courseTaskDetail(List<String> d) {
        JsonObject task = find("tasks", "zyid", arg(d, 0));
        if (task == null) {
            throw fail("作业不存在");
        }
        String zyid = s(task, "zyid");
        JsonObject me = student(arg(d, 2));
        String stuid = s(me, "stuid");
        if (!readers(task, "viewed").contains(stuid)) {
            task.getAsJsonArray("viewed").add(stuid);
        }
        List<JsonObject> all = clocksOf(zyid, null, null);
        Set<String> dates = all.stream().map(c -> s(c, "date")).collect(Collectors.toCollection(java.util.TreeSet::new));
        // a task nobody has checked in to has no other dates; its detail is today's
        List<String> dateList = new ArrayList<>(dates);
        java.util.Collections.reverse(dateList);
        String date = arg(d, 3).isEmpty() || arg(d, 3).equals("null")
                ? (dateList.isEmpty() ? LocalDate.now().toString() : dateList.get(0)) : arg(d, 3);
        JsonObject diary = find("diaries", "rzid", s(task, "rzid"));
        List<JsonObject> classmates = where("students", "bjid", s(diary, "bjid"));
        List<JsonObject> onDate = clocksOf(zyid, null, date);
        Set<String> submitted = onDate.stream().map(c -> s(c, "stuid")).collect(Collectors.toSet());
        List<String> missing = classmates.stream().filter(c -> !submitted.contains(s(c, "stuid")))
                .map(c -> s(c, "stuname")).collect(Collectors.toList());
        JsonArray clocks = new JsonArray();
        JsonArray mine = new JsonArray();
        JsonArray reviews = new JsonArray();
        int graded = 0;
        for (JsonObject c : onDate) {
            JsonObject dto = clockDto(c);
            clocks.add(dto);
            if (s(c, "stuid").equals(stuid)) {
                mine.add(dto);
            }
            if (c.has("review")) {
                graded++;
                reviews.add(dto.get("pigai"));
            }
        }
        JsonArray files = new JsonArray();
        for (JsonElement f : task.getAsJsonArray("files")) {
            files.add(f);
        }
        JsonArray other = new JsonArray();
        for (String x : dateList) {
            other.add(obj("date", x));
        }
        return obj("checkedNum", String.valueOf(task.getAsJsonArray("viewed").size()),
                "unsubmittedNum", String.valueOf(missing.size()), "submittedNum", String.valueOf(submitted.size()),
                "gradedNum", String.valueOf(graded), "unsubmittedNames", String.join("、", missing),
                "studentName", s(me, "stuname"), "files", files, "reviews", reviews, "clocks", clocks,
                "myClocks", mine, "otherDates", other);
    }

    private JsonObject clockDto(JsonObject c) {
        JsonObject stu = find("students", "stuid", s(c, "stuid"));
        JsonArray files = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("files")) {
            files.add(fileDto("coursetask/", f.getAsString()));
        }
        JsonElement pigai = JsonNull.INSTANCE;
        if (c.has("review")) {
            JsonObject r = c.getAsJsonObject("review");
            JsonArray rf = new JsonArray();
            for (JsonElement f : r.getAsJsonArray("files")) {
                rf.add(fileDto("coursetask/", f.getAsString()));
            }
            pigai = obj("clockId", i(c, "id"), "content", s(r, "content"), "level", s(r, "level"), "files", rf);
        }
        return obj("id", i(c, "id"), "studentId", s(c, "stuid"), "studentName", s(stu, "stuname"),
                "avatar", s(stu, "stuheadpic"), "content", s(c, "content"), "submitTime", s(c, "time"),
                "jobType", pigai.isJsonObject() && s(pigai.getAsJsonObject(), "level").equals("优") ? 1 : 0,
                "files", files, "pigai", pigai);
    }

    /** A file by name: 0 image, 1 video, 2 audio, 4 other stored file; other names are WeChat video ids (3). */
    private JsonObject fileDto(String catalog, String name) {
        String lower = name.toLowerCase();
        int type = lower.matches(".*\\.(jpg|jpeg|png|gif|webp)") ? 0 : lower.matches(".*\\.(mp4|mov|3gp)") ? 1
                : lower.matches(".*\\.(mp3|m4a|aac|amr|wav)") ? 2 : 3;
        if (type == 3 && stored.contains(catalog + name)) {
            type = 4;
        }
        String url = type == 3 ? "" : MEDIA + catalog + name;
        return obj("fileName", name, "fileType", type, "fileUrl", url);
    }

    private List<JsonObject> clocksOf(String zyid, String stuid, String date) {
        List<JsonObject> out = where("clocks", "zyid", zyid);
        out.removeIf(c -> stuid != null && !s(c, "stuid").equals(stuid) || date != null && !s(c, "date").equals(date));
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "time")).reversed());
        return out;
    }

    private JsonElement addClock(List<String> d) {
        if (arg(d, 0).isEmpty()) {
            throw fail("请输入打卡内容");
        }
        JsonObject stu = student(arg(d, 1));
        JsonObject task = find("tasks", "zyid", arg(d, 2));
        if (task == null) {
            throw fail("作业不存在");
        }
        JsonArray files = new JsonArray();
        if (!arg(d, 3).isEmpty()) {
            for (JsonElement f : JsonParser.parseString(arg(d, 3)).getAsJsonArray()) {
                String name = s(f.getAsJsonObject(), "name");
                if (!name.isEmpty()) {
                    files.add(name);
                }
            }
        }
        list("clocks").add(obj("id", nextId("clocks", "id"), "zyid", i(task, "zyid"), "stuid", i(stu, "stuid"),
                "date", LocalDate.now().toString(), "time", now(), "content", arg(d, 0), "files", files));
        return null;
    }

    private JsonElement delClock(List<String> d) {
        JsonObject c = find("clocks", "id", arg(d, 0));
        if (c == null || !s(c, "stuid").equals(arg(d, 1))) {
            throw fail("打卡不存在");
        }
        list("clocks").remove(c);
        return null;
    }

    // ================= tests =================

    private static int testTotal(JsonObject test) {
        int sum = 0;
        for (JsonElement q : test.getAsJsonArray("quizzes")) {
            sum += i(q.getAsJsonObject(), "score");
        }
        return sum;
    }

    private JsonObject answerOf(String jdid, String stuid) {
        for (JsonObject a : where("testAnswers", "jdid", jdid)) {
            if (s(a, "stuid").equals(stuid)) {
                return a;
            }
        }
        return null;
    }

    /** "-1" not done, "0" waiting for the teacher, "1" graded. */
    private String testState(String jdid, String stuid) {
        JsonObject a = answerOf(jdid, stuid);
        return a == null ? "-1" : s(a, "status");
    }

    private JsonObject testOf(String jdid) {
        JsonObject test = find("tests", "jdid", jdid);
        if (test == null) {
            test = find("levels", "levelid", jdid);
        }
        if (test == null) {
            throw fail("测评不存在");
        }
        return test;
    }

    private JsonElement diaryTestQuiz(List<String> d) {
        return obj("dtQuiz", quizList(testOf(arg(d, 0))));
    }

    private JsonArray quizList(JsonObject test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : test.getAsJsonArray("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            JsonArray options = new JsonArray();
            int n = 0;
            for (JsonElement oe : q.getAsJsonArray("options")) {
                JsonObject op = oe.getAsJsonObject();
                boolean right = i(op, "right") == 1;
                String label = String.valueOf((char) ('A' + n++));
                options.add(obj("optionId", right ? 1 : 0, "optionLabel", label, "optionText", s(op, "text"),
                        "order", s(q, "quizId") + "_" + label, "score", right ? s(q, "score") : "0",
                        "content", s(op, "text"), "audioUrl", s(op, "audioUrl"), "imageUrl", s(op, "imageUrl"),
                        "id", label, "value", right ? "1" : "0", "checked", false));
            }
            out.add(obj("quizId", s(q, "quizId"), "type", s(q, "type"), "content", s(q, "content"),
                    "audioUrl", s(q, "audioUrl"), "imageUrl", s(q, "imageUrl"), "options", options));
        }
        return out;
    }

    /** Choice answers carry order "quizId_label"; Q&A answers carry quizId, text and recording name. */
    private JsonElement saveDiaryTest(List<String> d) {
        JsonObject diary = find("diaries", "rzid", arg(d, 0));
        JsonObject test = diary == null ? null : find("tests", "jdid", s(diary, "jdid"));
        if (test == null) {
            throw fail("测评不存在");
        }
        JsonObject stu = student(arg(d, 1));
        JsonArray given = arg(d, 2).isEmpty() ? new JsonArray() : JsonParser.parseString(arg(d, 2)).getAsJsonArray();
        JsonArray answers = new JsonArray();
        int score = 0;
        boolean open = false;
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("order") && s(a, "order").contains("_")) {
                String[] ql = s(a, "order").split("_", 2);
                JsonObject q = quiz(test, ql[0]);
                boolean right = false;
                if (q != null) {
                    int n = ql[1].charAt(0) - 'A';
                    JsonArray ops = q.getAsJsonArray("options");
                    right = n >= 0 && n < ops.size() && i(ops.get(n).getAsJsonObject(), "right") == 1;
                }
                int got = right && q != null ? i(q, "score") : 0;
                score += got;
                answers.add(obj("quizId", ql[0], "label", ql[1], "isright", right ? 1 : 0, "getscore", String.valueOf(got)));
            } else {
                open = true;
                answers.add(obj("quizId", s(a, "quizId"), "answer", s(a, "answer"), "audioName", s(a, "audioName"),
                        "isright", 0, "getscore", ""));
            }
        }
        JsonObject old = answerOf(s(test, "jdid"), s(stu, "stuid"));
        if (old != null) {
            list("testAnswers").remove(old);
        }
        list("testAnswers").add(obj("jdid", i(test, "jdid"), "stuid", i(stu, "stuid"), "status", open ? "0" : "1",
                "score", String.valueOf(score), "comment", "", "time", now(), "answers", answers));
        return new JsonPrimitive(String.valueOf(score));
    }

    private static JsonObject quiz(JsonObject test, String quizId) {
        for (JsonElement q : test.getAsJsonArray("quizzes")) {
            if (s(q.getAsJsonObject(), "quizId").equals(quizId)) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement diaryTestResult(List<String> d) {
        JsonObject diary = find("diaries", "rzid", arg(d, 0));
        JsonObject ans = diary == null ? null : answerOf(s(diary, "jdid"), arg(d, 1));
        JsonArray out = new JsonArray();
        if (ans != null) {
            JsonObject test = find("tests", "jdid", s(ans, "jdid"));
            for (JsonElement e : ans.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = quiz(test, s(a, "quizId"));
                boolean choice = a.has("label");
                out.add(obj("quiztype", q == null ? (choice ? 1 : 2) : i(q, "type"), "quizid", s(a, "quizId"),
                        "answercontent", choice ? s(a, "label") : s(a, "answer"),
                        "audiourl", s(a, "audioName").isEmpty() ? "" : MEDIA + "coursetest/" + s(a, "audioName"),
                        "getscore", s(a, "getscore"), "isright", i(a, "isright")));
            }
        }
        return obj("dtdata", out);
    }

    private JsonElement diaryTestOneResult(List<String> d) {
        JsonObject q = quiz(testOf(arg(d, 0)), arg(d, 1));
        JsonArray out = new JsonArray();
        if (q != null) {
            JsonArray options = new JsonArray();
            int n = 0;
            for (JsonElement oe : q.getAsJsonArray("options")) {
                JsonObject op = oe.getAsJsonObject();
                String label = String.valueOf((char) ('A' + n++));
                options.add(obj("isright", i(op, "right"), "optionitem", label, "audio", s(op, "audioUrl"),
                        "content", s(op, "text"), "image", s(op, "imageUrl"), "type", label));
            }
            out.add(obj("audiourl", s(q, "audioUrl"), "imageurl", s(q, "imageUrl"), "textcontent", s(q, "content"),
                    "options", options));
        }
        return obj("dtdata", out);
    }

    private JsonElement intTestQuiz(List<String> d) {
        JsonObject level = find("levels", "levelid", arg(d, 0));
        if (level == null) {
            throw fail("测评不存在");
        }
        return obj("dtQuiz", quizList(level));
    }

    // ================= points mall =================

    private JsonElement myScore(List<String> d) {
        JsonObject stu = student(arg(d, 0));
        return obj("myjifen", s(stu, "jifen"), "myjinbi", s(stu, "jinbi"));
    }

    private JsonElement goodsList(List<String> d) {
        JsonArray out = new JsonArray();
        for (JsonObject g : where("goods", "bmid", arg(d, 0))) {
            JsonArray imgs = new JsonArray();
            for (JsonElement u : g.getAsJsonArray("imgs")) {
                imgs.add(obj("url", u.getAsString()));
            }
            out.add(obj("goodsId", i(g, "goodsId"), "name", s(g, "name"), "price", s(g, "price"),
                    "payType", i(g, "payType"), "type", i(g, "payType"), "imglist", imgs));
        }
        return obj("goodsList", out);
    }

    private JsonElement exchangeGoods(List<String> d) {
        JsonObject stu = student(arg(d, 1));
        JsonObject g = find("goods", "goodsId", arg(d, 2));
        if (g == null || !s(g, "bmid").equals(arg(d, 0))) {
            throw fail("商品不存在");
        }
        int price = i(g, "price");
        String kind = s(g, "payType");
        String field = kind.equals("1") ? "jifen" : "jinbi";
        if (i(stu, field) < price) {
            throw fail(kind.equals("1") ? "积分不足" : "金币不足");
        }
        credit(stu, kind, -price, "兑换" + s(g, "name"));
        JsonArray imgs = g.getAsJsonArray("imgs");
        list("exchanges").add(obj("exchangeid", nextId("exchanges", "exchangeid"), "stuid", i(stu, "stuid"),
                "goodsId", i(g, "goodsId"), "name", s(g, "name"), "type", i(g, "payType"), "price", price,
                "time", now(), "isreceive", 0, "imgurl", imgs.size() > 0 ? imgs.get(0).getAsString() : ""));
        return null;
    }

    private JsonElement queryExchanges(List<String> d) {
        List<JsonObject> list = where("exchanges", "stuid", arg(d, 0));
        list.sort(Comparator.comparingInt((JsonObject x) -> i(x, "exchangeid")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : page(list, "exchangeid", arg(d, 1), arg(d, 2))) {
            out.add(obj("dh_r_fzlxid", i(x, "type"), "dh_score", x.get("price").getAsDouble(), "dhtime", s(x, "time"),
                    "exchangeid", i(x, "exchangeid"), "imgurl", s(x, "imgurl"), "isreceive", i(x, "isreceive"),
                    "jieshao", s(x, "name")));
        }
        return obj("dtdhsp", out);
    }

    /** Adds points (kind 1) or coins (kind 2) to a student's balance and log. */
    private void credit(JsonObject stu, String kind, int amount, String reason) {
        String field = kind.equals("1") ? "jifen" : "jinbi";
        stu.addProperty(field, i(stu, field) + amount);
        list("pointLog").add(obj("stuid", i(stu, "stuid"), "kind", Integer.parseInt(kind), "score", amount,
                "time", now(), "reason", reason));
    }

    // ================= bills, tuition =================

    private JsonElement studyBill(List<String> d) {
        List<JsonObject> list = where("bills", "stuid", arg(d, 0));
        list.sort(Comparator.comparingInt((JsonObject x) -> i(x, "billid")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject b : page(list, "billid", arg(d, 1), arg(d, 2))) {
            out.add(obj("billid", i(b, "billid"), "billyear", s(b, "billyear"), "billmonth", s(b, "billmonth"),
                    "fushucount", s(b, "fushucount"), "listentapeduration", i(b, "listentapeduration"),
                    "testdonecount", s(b, "testdonecount")));
        }
        return obj("dtstubill", out);
    }

    private JsonElement schoolList(List<String> d) {
        String key = arg(d, 0).trim();
        JsonArray out = new JsonArray();
        for (JsonObject c : objs("campuses")) {
            if (i(c, "bmtype") == 4 && !key.isEmpty()
                    && (s(c, "bmname").contains(key) || s(c, "adress").contains(key))) {
                out.add(obj("adress", s(c, "adress"), "bmid", i(c, "bmid"), "r_aid", s(c, "r_aid"),
                        "bmname", s(c, "bmname")));
            }
        }
        return obj("dtbm", out);
    }

    private JsonElement schoolBaseInfo(List<String> d) {
        JsonObject c = find("campuses", "bmid", arg(d, 0));
        if (c == null) {
            throw fail("校区不存在");
        }
        JsonArray users = new JsonArray();
        for (JsonObject t : objs("teachers")) {
            if (readers(t, "bmids").contains(s(c, "bmid"))) {
                users.add(obj("uid", s(t, "uid"), "uname", s(t, "uname")));
            }
        }
        JsonArray classes = new JsonArray();
        for (JsonElement b : c.getAsJsonArray("classes")) {
            classes.add(obj("bjid", i(b.getAsJsonObject(), "bjid"), "bjname", s(b.getAsJsonObject(), "bjname")));
        }
        return obj("basejine", s(c, "basejine"), "dtuser", users, "dtbj", classes);
    }

    /** No SMS leaves this server: the code is printed on its console. */
    private String sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return phone;
    }

    private void checkCode(String phone, String given) {
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(given)) {
            throw fail("验证码错误");
        }
    }

    private JsonElement sendSms(List<String> d) {
        String phone = sendCode(arg(d, 0));
        JsonArray out = new JsonArray();
        for (JsonObject stu : where("students", "phone", phone)) {
            out.add(obj("stubirthday", s(stu, "birthday"), "stuid", i(stu, "stuid"), "stuname", s(stu, "stuname")));
        }
        return obj("dtstu", out);
    }

    private JsonElement saveClient(List<String> d) {
        JsonObject campus = find("campuses", "r_aid", arg(d, 5));
        if (arg(d, 1).isEmpty() || campus == null) {
            throw fail("保存失败");
        }
        JsonObject stu = arg(d, 0).isEmpty() ? null : find("students", "stuid", arg(d, 0));
        if (stu == null) {
            stu = obj("stuid", nextId("students", "stuid"), "bjid", 0, "grade", "", "stuheadpic", "", "sksj", "",
                    "xcsksj", "", "jifen", 0, "jinbi", 0);
            list("students").add(stu);
        }
        stu.addProperty("stuname", arg(d, 1));
        stu.addProperty("birthday", arg(d, 2));
        stu.addProperty("phone", arg(d, 3));
        stu.addProperty("teacherUid", arg(d, 4));
        stu.addProperty("bmid", i(campus, "bmid"));
        return new JsonPrimitive(s(stu, "stuid"));
    }

    /** Records an unpaid order and answers the data for WeChat Pay; no payment completes here. */
    private JsonElement payCost(List<String> d) {
        checkCode(arg(d, 1), arg(d, 2));
        if (arg(d, 3).isEmpty()) {
            throw fail("请选择学员");
        }
        int months = Integer.parseInt(arg(d, 4));
        double price = Double.parseDouble(arg(d, 5));
        int count = arg(d, 3).split(",").length;
        int id = nextId("orders", "orderid");
        // The prepay id is made here from the clock and the new order id, whereas WeChat Pay
        // issues prepay ids from its own order API, so this id names no order that WeChat Pay
        // knows of. The same value is stored on the order, which lets the answer and the stored
        // order be matched.
        String prepay = "wx" + System.currentTimeMillis() + id;
        list("orders").add(obj("orderid", id, "bmid", arg(d, 0), "phone", arg(d, 1), "stuids", arg(d, 3),
                "months", months, "total", price * months * count, "bjid", arg(d, 6), "uid", arg(d, 7),
                "prepayId", prepay, "state", "unpaid", "time", now()));
        JsonObject cfg = db.getAsJsonObject("config");
        // The sign is always empty here, whereas WeChat Pay accepts an app payment request only
        // with a signature over these fields made with the merchant's key.
        return obj("appId", s(cfg, "wxAppId"), "nonceStr", UUID.randomUUID().toString(),
                "partnerId", s(cfg, "wxPartnerId"), "prepayId", prepay,
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "");
    }

    // ================= works, comments =================

    /** data: [..., ids loaded, page size, stuid]. */
    private JsonElement opusList(List<String> d) {
        int n = d.size();
        String loaded = n >= 3 ? d.get(n - 3) : "";
        String size = n >= 2 ? d.get(n - 2) : "10";
        String stuid = n >= 1 ? d.get(n - 1) : "";
        List<JsonObject> all = objs("opus");
        all.sort(Comparator.comparing((JsonObject w) -> s(w, "time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject w : page(all, "id", loaded, size)) {
            out.add(opusDto(w, stuid));
        }
        JsonArray params = new JsonArray();
        d.forEach(params::add);
        return obj("opusList", out, "params", params);
    }

    private JsonObject opusDto(JsonObject w, String stuid) {
        JsonObject stu = find("students", "stuid", s(w, "stuid"));
        JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
        return obj("id", i(w, "id"), "stuId", s(w, "stuid"), "studentName", s(stu, "stuname"),
                "headpic", s(stu, "stuheadpic"), "coverUrl", s(w, "coverUrl"), "videoUrl", s(w, "videoUrl"),
                "audioUrl", "", "duration", s(w, "duration"), "time", s(w, "time"), "className", s(classOf(stu), "bjname"),
                "grade", s(stu, "grade"), "schoolName", s(campus, "bmname"), "content", s(w, "content"),
                "feedId", s(w, "feedId"), "zancount", w.getAsJsonArray("likes").size(),
                "zanstate", readers(w, "likes").contains(stuid) ? 1 : 0,
                "plcount", where("comments", "opusId", s(w, "id")).size());
    }

    private JsonElement opusLike(List<String> d, boolean add) {
        JsonObject w = find("opus", "id", arg(d, 0));
        if (w == null) {
            throw fail("作品不存在");
        }
        JsonObject target = w;
        if (!arg(d, 1).isEmpty()) {
            target = find("comments", "id", arg(d, 1));
            if (target == null) {
                throw fail("评论不存在");
            }
        }
        String stuid = s(student(arg(d, 2)), "stuid");
        Set<String> likes = readers(target, "likes");
        if (add == likes.contains(stuid)) {
            throw fail(add ? "已经点过赞了" : "还没有点赞");
        }
        JsonArray arr = target.getAsJsonArray("likes");
        if (add) {
            arr.add(stuid);
        } else {
            for (int k = 0; k < arr.size(); k++) {
                if (arr.get(k).getAsString().equals(stuid)) {
                    arr.remove(k);
                    break;
                }
            }
        }
        return obj("opusList", arr(opusDto(w, stuid)), "params", new JsonArray());
    }

    private JsonElement comments(List<String> d) {
        List<JsonObject> list = where("comments", "opusId", arg(d, 0));
        list.sort(Comparator.comparing((JsonObject c) -> s(c, "time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject stu = find("students", "stuid", s(c, "stuid"));
            out.add(obj("id", i(c, "id"), "isZan", readers(c, "likes").contains(arg(d, 1)) ? 1 : 0,
                    "name", s(stu, "stuname"), "headpic", s(stu, "stuheadpic"), "content", s(c, "content"),
                    "time", s(c, "time")));
        }
        return obj("pingLunList", out);
    }

    private JsonElement addComment(List<String> d) {
        if (find("opus", "id", arg(d, 0)) == null) {
            throw fail("作品不存在");
        }
        JsonObject stu = student(arg(d, 1));
        if (arg(d, 2).trim().isEmpty()) {
            throw fail("请输入评论内容");
        }
        list("comments").add(obj("id", nextId("comments", "id"), "opusId", Integer.parseInt(arg(d, 0)),
                "stuid", i(stu, "stuid"), "content", arg(d, 2).trim(), "time", now(), "likes", new JsonArray()));
        return null;
    }

    private JsonElement delComment(List<String> d) {
        JsonObject c = find("comments", "id", arg(d, 0));
        if (c == null || !s(c, "opusId").equals(arg(d, 1))) {
            throw fail("评论不存在");
        }
        list("comments").remove(c);
        return null;
    }

    // ================= books =================

    private JsonElement bookList(List<String> d) {
        JsonArray out = new JsonArray();
        for (JsonObject b : page(where("books", "seriesId", arg(d, 0)), "bookid", arg(d, 1), arg(d, 2))) {
            boolean read = where("bookReads", "bookid", s(b, "bookid")).stream()
                    .anyMatch(r -> s(r, "stuid").equals(arg(d, 3)));
            out.add(obj("award_r_fzlxid", i(b, "award_r_fzlxid"), "award_score", i(b, "award_score"),
                    "book", s(b, "book"), "bookid", i(b, "bookid"), "coverpic", s(b, "coverpic"),
                    "isread", read ? "1" : "0", "jieshao", s(b, "jieshao"), "videourl", s(b, "videourl")));
        }
        return obj("dtbook", out);
    }

    /** Credits the book's own reward once per student; answers "1" when credited, else "0". */
    private JsonElement readBook(List<String> d) {
        JsonObject b = find("books", "bookid", arg(d, 0));
        if (b == null) {
            throw fail("绘本不存在");
        }
        JsonObject stu = student(arg(d, 1));
        boolean read = where("bookReads", "bookid", s(b, "bookid")).stream()
                .anyMatch(r -> s(r, "stuid").equals(s(stu, "stuid")));
        if (read) {
            return new JsonPrimitive("0");
        }
        list("bookReads").add(obj("bookid", i(b, "bookid"), "stuid", i(stu, "stuid"), "time", now()));
        credit(stu, s(b, "award_r_fzlxid").equals("1") ? "1" : "2", i(b, "award_score"), "阅读" + s(b, "book"));
        return new JsonPrimitive("1");
    }

    private JsonElement bookQuizData(List<String> d) {
        JsonObject quiz = find("bookQuizzes", "bookid", arg(d, 0));
        int count = quiz == null ? 0 : quiz.getAsJsonArray("quizzes").size();
        JsonArray tests = new JsonArray();
        int best = 0;
        for (JsonObject a : where("bookAttempts", "bookid", arg(d, 0))) {
            if (s(a, "stuid").equals(arg(d, 1))) {
                best = Math.max(best, i(a, "rightcount"));
                tests.add(obj("time", s(a, "time"), "rightcount", s(a, "rightcount"), "quizcount", s(a, "quizcount")));
            }
        }
        return obj("testcount", String.valueOf(tests.size()), "maxrightcount", String.valueOf(best),
                "quizcount", String.valueOf(count), "dttest", tests);
    }

    private JsonElement bookQuizList(List<String> d) {
        JsonObject quiz = find("bookQuizzes", "bookid", arg(d, 0));
        JsonArray out = new JsonArray();
        if (quiz != null) {
            for (JsonElement e : quiz.getAsJsonArray("quizzes")) {
                JsonObject q = e.getAsJsonObject();
                JsonArray options = new JsonArray();
                int n = 0;
                for (JsonElement oe : q.getAsJsonArray("options")) {
                    JsonObject op = oe.getAsJsonObject();
                    options.add(obj("isright", i(op, "right"), "optionitem", String.valueOf((char) ('A' + n++)),
                            "rQuizid", s(q, "rQuizid"), "audiourl", s(op, "audioUrl"), "imageurl", s(op, "imageUrl"),
                            "testcontent", s(op, "text")));
                }
                out.add(obj("audiourl", s(q, "audioUrl"), "imageurl", s(q, "imageUrl"), "textcontent", s(q, "content"),
                        "options", options));
            }
        }
        return obj("dtQuiz", out);
    }

    /** Counts right answers from the book's own quiz (by rQuizid and option letter). */
    private JsonElement addBookQuiz(List<String> d) {
        JsonObject quiz = find("bookQuizzes", "bookid", arg(d, 0));
        if (quiz == null) {
            throw fail("暂无测评");
        }
        JsonObject stu = student(arg(d, 1));
        int right = 0;
        for (JsonElement e : JsonParser.parseString(arg(d, 2)).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement qe : quiz.getAsJsonArray("quizzes")) {
                JsonObject q = qe.getAsJsonObject();
                int n = s(a, "optionitem").isEmpty() ? -1 : s(a, "optionitem").charAt(0) - 'A';
                JsonArray ops = q.getAsJsonArray("options");
                if (s(q, "rQuizid").equals(s(a, "rQuizid")) && n >= 0 && n < ops.size()
                        && i(ops.get(n).getAsJsonObject(), "right") == 1) {
                    right++;
                }
            }
        }
        list("bookAttempts").add(obj("bookid", Integer.parseInt(arg(d, 0)), "stuid", i(stu, "stuid"),
                "rightcount", right, "quizcount", quiz.getAsJsonArray("quizzes").size(), "time", now()));
        return null;
    }

    // ================= notices =================

    private JsonElement noticeTypes() {
        JsonArray out = new JsonArray();
        for (JsonObject t : objs("noticeTypes")) {
            out.add(obj("id", i(t, "id"), "name", s(t, "name")));
        }
        return obj("dtgglx", out);
    }

    /** Notices for a region and campus (0 in the data = all), newest first. */
    private List<JsonObject> noticesFor(String dqid, String bmid, String type) {
        List<JsonObject> out = objs("notices");
        out.removeIf(n -> !(i(n, "dqid") == 0 || s(n, "dqid").equals(dqid))
                || !(i(n, "bmid") == 0 || s(n, "bmid").equals(bmid))
                || !type.isEmpty() && !type.equals("-1") && !s(n, "typeId").equals(type));
        out.sort(Comparator.comparing((JsonObject n) -> s(n, "time")).reversed());
        return out;
    }

    private JsonElement notices(List<String> d) {
        JsonArray out = new JsonArray();
        for (JsonObject n : page(noticesFor(arg(d, 0), arg(d, 1), arg(d, 2)), "ggid", arg(d, 3), arg(d, 4))) {
            out.add(obj("ggid", i(n, "ggid"), "content", s(n, "title"), "image", s(n, "image"),
                    "isread", readers(n).contains(usermark) ? 1 : 0, "time", s(n, "time")));
        }
        return obj("dtgg", out);
    }

    private JsonElement noticeDetail(List<String> d) {
        JsonObject n = find("notices", "ggid", arg(d, 0));
        if (n == null) {
            throw fail("通知不存在");
        }
        if (!readers(n).contains(usermark)) {
            n.getAsJsonArray("readBy").add(usermark);
        }
        return new JsonPrimitive(escape(s(n, "html")));
    }

    private static Set<String> readers(JsonObject n) {
        return readers(n, "readBy");
    }

    private JsonElement appVersion(List<String> d) {
        JsonObject v = db.getAsJsonObject("appVersion");
        int mine = arg(d, 0).isEmpty() ? 0 : Integer.parseInt(arg(d, 0));
        return obj("apppackageurl", i(v, "versionCode") > mine ? s(v, "apppackageurl") : "", "azt", s(v, "azt"));
    }

    // ================= teacher side =================

    private JsonObject teacherOf(String uid) {
        return find("teachers", "uid", uid);
    }

    /** Campuses of a teacher (by uid), or the one campus of a bmid, each with its classes. */
    private List<JsonObject> campusesFor(String idOrBmid) {
        JsonObject t = teacherOf(idOrBmid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objs("campuses")) {
            if (t != null ? readers(t, "bmids").contains(s(c, "bmid")) : s(c, "bmid").equals(idOrBmid)) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonElement diaryInitData(List<String> d) {
        JsonArray campuses = new JsonArray();
        for (JsonObject c : campusesFor(arg(d, 0))) {
            JsonArray classes = new JsonArray();
            for (JsonElement b : c.getAsJsonArray("classes")) {
                classes.add(obj("bjid", i(b.getAsJsonObject(), "bjid"), "label", s(b.getAsJsonObject(), "bjname") + "班"));
            }
            campuses.add(obj("bmid", i(c, "bmid"), "bmname", s(c, "bmname"), "bjlist", classes));
        }
        JsonArray types = new JsonArray();
        for (JsonObject t : objs("homeworkTypes")) {
            types.add(obj("zytypeid", i(t, "zytypeid"), "zytype", s(t, "zytype"),
                    "isprovideclockcount", t.get("isprovideclockcount").getAsBoolean()));
        }
        return obj("dtbm", campuses, "dtzytype", types);
    }

    private JsonElement teacherDiaryList(List<String> d) {
        List<JsonObject> list = where("diaries", "bjid", arg(d, 1));
        list.removeIf(x -> !s(x, "bmid").equals(arg(d, 0)) || !arg(d, 3).isEmpty() && !s(x, "state").equals(arg(d, 3)));
        list.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).thenComparingInt(x -> i(x, "rzid")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : page(list, "rzid", arg(d, 2), "10")) {
            out.add(obj("rzid", i(x, "rzid"), "rztitle", s(x, "title"), "rzdate", s(x, "date"), "rzpic", s(x, "pic"),
                    "state", i(x, "state")));
        }
        return obj("dtrz", out);
    }

    private JsonObject diary(String rzid) {
        JsonObject x = find("diaries", "rzid", rzid);
        if (x == null) {
            throw fail("课程日志不存在");
        }
        return x;
    }

    private JsonElement setDiaryState(List<String> d) {
        JsonObject x = diary(arg(d, 0));
        x.addProperty("state", i(x, "state") == 1 ? 0 : 1);
        return new JsonPrimitive(s(x, "state"));
    }

    private JsonElement addDiaryInitData() {
        JsonArray campuses = new JsonArray();
        List<JsonObject> list = teacherOf(usermark) != null ? campusesFor(usermark) : objs("campuses");
        for (JsonObject c : list) {
            JsonArray classes = new JsonArray();
            for (JsonElement b : c.getAsJsonArray("classes")) {
                classes.add(obj("bjid", i(b.getAsJsonObject(), "bjid"), "bjnum", s(b.getAsJsonObject(), "bjname")));
            }
            campuses.add(obj("bmid", i(c, "bmid"), "bmname", s(c, "bmname"), "bjlist", classes));
        }
        JsonArray terms = new JsonArray();
        for (JsonObject t : objs("semesters")) {
            JsonArray dates = new JsonArray();
            for (JsonElement x : t.getAsJsonArray("dates")) {
                dates.add(obj("cdate", x.getAsString()));
            }
            terms.add(obj("xlid", i(t, "xlid"), "xlname", s(t, "xlname"), "xldate", dates));
        }
        return obj("dtbm", campuses, "dtxl", terms);
    }

    private JsonElement teacherDiaryDetail(List<String> d) {
        JsonObject x = diary(arg(d, 0));
        JsonArray rec = new JsonArray();
        for (JsonElement m : x.getAsJsonArray("recordings")) {
            JsonObject r = m.getAsJsonObject();
            rec.add(obj("mid", i(r, "mid"), "mindex", i(r, "mindex"), "mname", s(r, "mname"), "mremark", s(r, "mremark")));
        }
        return obj("rzContent", escape(s(x, "content")), "dtrzluyin", rec);
    }

    private JsonElement templates(List<String> d) {
        String bjid = arg(d, 1);
        if (!arg(d, 0).isEmpty()) {
            bjid = s(diary(arg(d, 0)), "bjid");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : objs("templates")) {
            if (i(t, "bjid") == 0 || s(t, "bjid").equals(bjid)) {
                out.add(obj("name", s(t, "name"), "content", escape(s(t, "content"))));
            }
        }
        return obj("jdlist", out);
    }

    private JsonElement delDiaryMedia(List<String> d) {
        for (JsonObject x : objs("diaries")) {
            JsonArray rec = x.getAsJsonArray("recordings");
            for (int k = 0; k < rec.size(); k++) {
                if (s(rec.get(k).getAsJsonObject(), "mid").equals(arg(d, 0))) {
                    rec.remove(k);
                    return new JsonPrimitive("");
                }
            }
        }
        throw fail("录音不存在");
    }

    /** data: rzid|"", date, intro, content, score image, bjid, recordings JSON, xlid. */
    private JsonElement saveDiary(List<String> d) {
        JsonObject x;
        if (arg(d, 0).isEmpty()) {
            JsonObject cls = null;
            JsonObject campus = null;
            for (JsonObject c : objs("campuses")) {
                for (JsonElement b : c.getAsJsonArray("classes")) {
                    if (s(b.getAsJsonObject(), "bjid").equals(arg(d, 5))) {
                        cls = b.getAsJsonObject();
                        campus = c;
                    }
                }
            }
            if (cls == null || arg(d, 1).isEmpty()) {
                throw fail("请选择班级和上课日期");
            }
            x = obj("rzid", nextId("diaries", "rzid"), "bmid", i(campus, "bmid"), "bjid", i(cls, "bjid"),
                    "xlid", arg(d, 7).isEmpty() ? 0 : Integer.parseInt(arg(d, 7)), "date", arg(d, 1),
                    "uid", usermark, "state", 1, "notice", "", "noticeUrl", "", "jdid", 0, "pic", "",
                    "videos", new JsonArray(), "seen", new JsonArray(), "recordings", new JsonArray());
            list("diaries").add(x);
        } else {
            x = diary(arg(d, 0));
            if (!arg(d, 1).isEmpty()) {
                x.addProperty("date", arg(d, 1));
            }
        }
        x.addProperty("title", arg(d, 2));
        x.addProperty("content", arg(d, 3));
        String pic = arg(d, 4);
        x.addProperty("pic", pic.equals("null") ? "" : pic.substring(pic.lastIndexOf('/') + 1));
        Map<String, JsonObject> old = new LinkedHashMap<>();
        for (JsonElement m : x.getAsJsonArray("recordings")) {
            String name = s(m.getAsJsonObject(), "mname");
            old.put(name.substring(name.lastIndexOf('/') + 1), m.getAsJsonObject());
        }
        JsonArray rec = new JsonArray();
        if (!arg(d, 6).isEmpty()) {
            int mid = maxMid();
            for (JsonElement e : JsonParser.parseString(arg(d, 6)).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String name = s(a, "ossname");
                name = name.substring(name.lastIndexOf('/') + 1);
                JsonObject r = old.containsKey(name) ? old.get(name) : obj("mid", ++mid, "mname", "courselog/" + name);
                String show = s(a, "showname");
                r.addProperty("mremark", SchoolServer.decode(show));
                r.addProperty("mindex", a.has("index") ? i(a, "index") : 1);
                rec.add(r);
            }
        }
        x.add("recordings", rec);
        return obj("rzid", i(x, "rzid"));
    }

    private int maxMid() {
        int max = 0;
        for (JsonObject x : objs("diaries")) {
            for (JsonElement m : x.getAsJsonArray("recordings")) {
                max = Math.max(max, i(m.getAsJsonObject(), "mid"));
            }
        }
        return max;
    }

    private JsonElement courseTasks(List<String> d) {
        JsonObject x = diary(arg(d, 0));
        JsonArray out = new JsonArray();
        for (JsonObject t : where("tasks", "rzid", arg(d, 0))) {
            JsonObject type = find("homeworkTypes", "zytypeid", s(t, "zytypeid"));
            out.add(obj("zyid", i(t, "zyid"), "zytypeid", i(t, "zytypeid"), "zytype", s(type, "zytype"),
                    "clockcount", i(t, "clockcount"), "submittime", s(t, "submittime"), "zycontent", s(t, "zycontent"),
                    "isprovideclockcount", type != null && type.get("isprovideclockcount").getAsBoolean(),
                    "coursename", s(x, "title")));
        }
        return obj("dtzy", out);
    }

    private JsonElement delCourseTask(List<String> d) {
        JsonObject t = find("tasks", "zyid", arg(d, 0));
        if (t == null) {
            throw fail("作业不存在");
        }
        list("tasks").remove(t);
        list("clocks").asList().removeIf(c -> s(c.getAsJsonObject(), "zyid").equals(arg(d, 0)));
        return null;
    }

    private JsonElement saveCourseTask(List<String> d) {
        diary(arg(d, 0));
        if (find("homeworkTypes", "zytypeid", arg(d, 2)) == null) {
            throw fail("请选择作业类型");
        }
        if (arg(d, 4).isEmpty() || LocalDate.parse(arg(d, 4)).isBefore(LocalDate.now())) {
            throw fail("截止日期不能早于今天");
        }
        JsonObject t = arg(d, 1).isEmpty() ? null : find("tasks", "zyid", arg(d, 1));
        if (t == null) {
            t = obj("zyid", nextId("tasks", "zyid"), "files", new JsonArray(), "viewed", new JsonArray());
            list("tasks").add(t);
        }
        t.addProperty("rzid", Integer.parseInt(arg(d, 0)));
        t.addProperty("zytypeid", Integer.parseInt(arg(d, 2)));
        t.addProperty("zycontent", arg(d, 3));
        t.addProperty("submittime", arg(d, 4));
        t.addProperty("clockcount", arg(d, 5).isEmpty() ? 1 : Integer.parseInt(arg(d, 5)));
        return obj("zyid", i(t, "zyid"));
    }

    // ================= mine page =================

    /** Tuition paid with a phone, newest first. */
    private JsonElement payCostList(List<String> d) {
        List<JsonObject> pays = where("payments", "phone", arg(d, 0));
        pays.sort(Comparator.comparing((JsonObject p) -> s(p, "paytime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject p : pays) {
            JsonObject stu = find("students", "stuid", s(p, "stuid"));
            JsonObject campus = find("campuses", "bmid", s(p, "bmid"));
            JsonObject row = obj("payid", i(p, "payid"), "paytime", s(p, "paytime"),
                    "paycost", p.get("paycost"), "effectenddate", s(p, "effectenddate"),
                    "isrefund", i(p, "isrefund"), "stuname", s(stu, "stuname"), "bmname", s(campus, "bmname"));
            if (p.has("refundcost")) {
                row.add("refundcost", p.get("refundcost"));
            }
            out.add(row);
        }
        return obj("dtpay", out);
    }

    /** A student's points changes (kind 1), newest first; score signed. */
    private JsonElement myIntergalData(List<String> d) {
        JsonObject stu = student(arg(d, 0));
        List<JsonObject> logs = where("pointLog", "stuid", s(stu, "stuid"));
        logs.removeIf(x -> !s(x, "kind").equals("1"));
        logs.sort(Comparator.comparing((JsonObject x) -> s(x, "time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject log : logs) {
            int score = i(log, "score");
            out.add(obj("time", s(log, "time"), "score", (score > 0 ? "+" : "") + score,
                    "className", s(log, "reason")));
        }
        return obj("dtfzchangedata", out);
    }

    /** A student's final exam grades with the teacher's comment and audio, newest first. */
    private JsonElement myFinExamScore(List<String> d) {
        JsonObject stu = student(arg(d, 0));
        List<JsonObject> scores = where("examScores", "stuid", s(stu, "stuid"));
        scores.sort(Comparator.comparing((JsonObject x) -> s(x, "selectTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : scores) {
            out.add(obj("gradeLevel", s(x, "gradeLevel"), "selectTime", s(x, "selectTime"),
                    "teacherContent", s(x, "teacherContent"), "kgContent", s(x, "kgContent"),
                    "audioUrl", s(x, "audio").isEmpty() ? "" : MEDIA + s(x, "audio")));
        }
        return obj("dtscore", out);
    }

    /** The lessons (published diaries) of a student's class, newest first: homework count, attended or on leave. */
    private JsonElement stuPeriodData(List<String> d) {
        JsonObject stu = student(arg(d, 0));
        JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
        List<JsonObject> lessons = where("diaries", "bjid", s(stu, "bjid"));
        lessons.removeIf(x -> i(x, "state") != 1 || !s(x, "bmid").equals(s(stu, "bmid")));
        lessons.sort(Comparator.comparing((JsonObject x) -> s(x, "date")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject x : lessons) {
            JsonObject term = find("semesters", "xlid", s(x, "xlid"));
            boolean leave = where("leaves", "rzid", s(x, "rzid")).stream()
                    .anyMatch(l -> s(l, "stuid").equals(s(stu, "stuid")));
            out.add(obj("time", s(x, "date"), "type", s(term, "xlname"),
                    "ywNum", String.valueOf(where("tasks", "rzid", s(x, "rzid")).size()),
                    "className", s(campus, "bmname") + s(classOf(stu), "bjname"), "classSuffix", "班",
                    "attendanceType", leave ? "请假" : "出勤"));
        }
        return obj("dtkaoqin", out);
    }

    /** Sends a code to the phone and lists the students registered with it. */
    private JsonElement actAccountStuList(List<String> d) {
        String phone = sendCode(arg(d, 0));
        JsonArray out = new JsonArray();
        for (JsonObject stu : where("students", "phone", phone)) {
            JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
            out.add(obj("stuid", s(stu, "stuid"), "stuname", s(stu, "stuname"), "bm", s(campus, "bmname"),
                    "banji", s(classOf(stu), "bjname") + "班"));
        }
        return obj("stuinfo", out);
    }

    /** Checks the code, then gives the phone's parent account (made when missing) the password and the phone's students. */
    private JsonElement actAccount(List<String> d) {
        String phone = arg(d, 0);
        checkCode(phone, arg(d, 1));
        if (arg(d, 2).isEmpty()) {
            throw fail("请设置登录密码");
        }
        List<JsonObject> stus = where("students", "phone", phone);
        if (stus.isEmpty()) {
            throw fail("该手机号没有可激活的学员");
        }
        JsonObject parent = find("parents", "account", phone);
        if (parent == null) {
            parent = obj("jzid", String.valueOf(nextId("parents", "jzid")), "account", phone, "phone", phone);
            list("parents").add(parent);
        }
        JsonArray ids = new JsonArray();
        stus.forEach(x -> ids.add(i(x, "stuid")));
        parent.add("stuids", ids);
        parent.addProperty("password", arg(d, 2));
        smsCodes.remove(phone);
        return null;
    }

    /** Checks the code sent to the phone, then sets the password of that phone's parent account. */
    private JsonElement resetLoginPwd(List<String> d) {
        checkCode(arg(d, 0), arg(d, 1));
        JsonObject parent = find("parents", "phone", arg(d, 0));
        if (parent == null) {
            throw fail("该手机号未注册");
        }
        if (arg(d, 2).isEmpty()) {
            throw fail("新密码不能为空");
        }
        parent.addProperty("password", arg(d, 2));
        smsCodes.remove(arg(d, 0));
        return null;
    }

    // ================= helpers =================

    private static String arg(List<String> d, int k) {
        return k < d.size() && d.get(k) != null ? d.get(k) : "";
    }

    private JsonObject student(String stuid) {
        JsonObject stu = find("students", "stuid", stuid);
        if (stu == null) {
            throw fail("学员不存在");
        }
        return stu;
    }

    private JsonObject classOf(JsonObject stu) {
        JsonObject campus = find("campuses", "bmid", s(stu, "bmid"));
        if (campus != null) {
            for (JsonElement b : campus.getAsJsonArray("classes")) {
                if (s(b.getAsJsonObject(), "bjid").equals(s(stu, "bjid"))) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> objs(String name) {
        return objs(list(name));
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private List<JsonObject> where(String name, String key, String value) {
        Predicate<JsonObject> p = o -> s(o, key).equals(value);
        return objs(name).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private int nextId(String name, String key) {
        int max = 0;
        for (JsonObject o : objs(name)) {
            max = Math.max(max, i(o, key));
        }
        return max + 1;
    }

    /** The items whose ids are not among the comma-joined ids already loaded, at most size of them. */
    private static List<JsonObject> page(List<JsonObject> items, String idKey, String loaded, String size) {
        Set<String> seen = new HashSet<>(Arrays.asList(loaded.split(",")));
        int max = size.isEmpty() || size.equals("-1") ? Integer.MAX_VALUE : Integer.parseInt(size);
        return items.stream().filter(o -> !seen.contains(s(o, idKey))).limit(max).collect(Collectors.toList());
    }

    private static Set<String> readers(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        if (o != null && o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A JSON object from key, value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    /** The app's quote escaping for HTML: ' as ``, " as `. */
    private static String escape(String html) {
        return html.replace("'", "``").replace("\"", "`");
    }

    private static LocalDate date(String time) {
        return time.length() >= 10 ? LocalDate.parse(time.substring(0, 10)) : LocalDate.MIN;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
