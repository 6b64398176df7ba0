// Stand-in server for the app: answers each JSON request by its header.service code from the in-memory state.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.server.Model.Auction;
import standin.server.Model.AutoBid;
import standin.server.Model.Bid;
import standin.server.Model.Follow;
import standin.server.Model.Hot;
import standin.server.Model.Lot;
import standin.server.Model.Message;
import standin.server.Model.Offer;
import standin.server.Model.Option;
import standin.server.Model.Payment;
import standin.server.Model.Session;
import standin.server.Model.Subscription;
import standin.server.Model.Trade;
import standin.server.Model.User;

class Services {

    /** The SMS-code request: its number is not in the app's code, so app and server share this free one. */
    static final int SMS_CODE = 10012;

    static final String[] FILTER_GROUPS = {"region", "price", "year", "plate", "brand", "level", "assessment"};
    static final Set<String> IMAGE_FIELDS = new HashSet<>(Arrays.asList(
            "idCardFront", "idCardOpposite", "businessLicence", "organization", "taxRegistration", "picOne", "picTwo"));
    static final Set<String> MODIFIABLE = new HashSet<>(Arrays.asList(
            "address", "businessLicence", "cardBank", "cardNo", "cardUser", "companyCode", "companyFax", "companyPhone",
            "idCardFront", "idCardOpposite", "jgdmzBeginDate", "jgdmzEndDate", "linkmanPhone", "organization", "picOne", "picTwo",
            "postcode", "sex", "sfzBeginDate", "sfzEndDate", "taxRegistration", "yyzzBeginDate", "yyzzEndDate"));

    private final Model m;
    private final String socketAddress;
    private final Consumer<JsonObject> push;

    Services(Model m, String socketAddress, Consumer<JsonObject> push) {
        this.m = m;
        this.socketAddress = socketAddress;
        this.push = push;
    }

    /** One request; null means "no result" (the reply then carries no result object). */
    JsonElement call(int service, JsonObject h, JsonObject b) {
        synchronized (m) {
            long now = System.currentTimeMillis();
            User u = who(h, b);
            switch (service) {
                case 10009:
                    return login(b);
                case 10010:
                    return register(b);
                case 10011:
                    return password(b);
                case SMS_CODE:
                    return smsCode(b);
                case 10014:
                    return areas(b);
                case 10017:
                    return feedback(u, b);
                case 10029:
                    return pushBind(u, b);
                case 10035:
                    return logout(h, b);
                case 10040:
                    return u == null ? null : detail(u);
                case 10041:
                    return modify(u, b);
                case 10048:
                    return applyMembership(u);
                case 10047:
                    return upgradePrices();
                case 10044:
                    return deposits(u);
                case 10045:
                    return payments(u);
                case 10033:
                    return topUp(u, b, now);
                case 1001:
                    return update();
                case 10001:
                    return hall(u, b, now);
                case 10002:
                    return filters(b);
                case 10042:
                    return subscription(u);
                case 10043:
                    return saveSubscription(u, b);
                case 10006:
                    return follow(u, b);
                case 10019:
                    return auctionPage(b);
                case 10007:
                    return bid(u, b, now);
                case 10003:
                    return autoBid(u, b, now);
                case 10005:
                    return m.tokens.containsKey(str(h, "validtoken")) ? autoBids(u, now) : null;
                case 10020:
                    return agreeAutoRules(u);
                case 10004:
                    return carCounts(u, now);
                case 10008:
                    return carList(u, b, now);
                case 10046:
                    return tradeDetail(u, b);
                case 10036:
                    return home(u, now);
                case 10037:
                    return hot(b);
                case 10038:
                    return messages(u, b);
                case 10039:
                    return message(u, b);
                case 10050:
                    return sessions(u, b, now);
                case 10051:
                    return lots(u, b, now);
                case 10052:
                    return rules(u, b);
                case 10054:
                    return offer(u, b, now);
                default:
                    return o("result", 0, "errMsg", "未知的服务编号 " + service);
            }
        }
    }

    /** Called by the timer: starts and ends auctions whose times have come, pushing type 2 for each. */
    void tick(long now) {
        synchronized (m) {
            for (Auction a : m.d.auctions) {
                int s = a.status(now);
                if (s == a.announced) {
                    continue;
                }
                a.announced = s;
                if (s == Model.ENDED) {
                    settle(a, now);
                    Bid best = a.best();
                    push.accept(o("type", 2, "auction_id", a.auctionId, "status", 0, "price", a.price(now),
                            "user_id", String.valueOf(best == null ? 0 : best.userId), "end_time", Model.time(a.endAt)));
                } else if (s == Model.BIDDING) {
                    a.settled = false;
                    push.accept(o("type", 2, "auction_id", a.auctionId, "status", 4, "price", a.price(now),
                            "user_id", "0", "end_time", Model.time(a.endAt)));
                }
            }
        }
    }

    /** The best bid of an ended auction becomes a trade waiting for confirmation (type 10). */
    private void settle(Auction a, long now) {
        if (a.settled) {
            return;
        }
        a.settled = true;
        Bid best = a.best();
        if (a.revoked || best == null) {
            return;
        }
        Trade t = new Trade();
        t.tradeId = m.newId();
        t.userId = best.userId;
        t.auctionId = a.auctionId;
        t.type = 10;
        t.btype = 1;
        t.payStatus = 80180002;
        t.paymentType = 0;
        t.time = now;
        m.d.trades.add(t);
        m.addMessage(best.userId, 3, "成交通知：" + a.brand, "恭喜您以" + best.price + "元竞得" + a.brand + "，请等待卖家确认。");
    }

    // ---------------------------------------------------------------- account

    private User who(JsonObject h, JsonObject b) {
        Long id = num(b, "userId");
        if (id != null && id != 0) {
            User u = m.user(id);
            if (u != null) {
                return u;
            }
        }
        String token = str(h, "validtoken");
        Long owner = token == null ? null : m.tokens.get(token);
        return owner == null ? null : m.user(owner);
    }

    private JsonObject login(JsonObject b) {
        String name = str(b, "loginName");
        User u;
        if (name != null) {
            u = m.userByName(name);
            if (u == null || !u.pwd.equals(str(b, "pwd"))) {
                return o("userId", 0, "errorMsg", "用户名或密码错误");
            }
            if (u.token != null) {
                m.tokens.remove(u.token);
                m.replacedTokens.put(u.token, u.userId);
            }
            u.token = m.newToken();
            m.tokens.put(u.token, u.userId);
        } else {
            Long id = num(b, "userId");
            u = id == null ? null : m.user(id);
            String token = str(b, "loginToken");
            if (u == null || token == null || !token.equals(u.token)) {
                return o("userId", 0, "errorMsg", "登录已失效，请重新登录");
            }
        }
        return o("userId", u.userId, "token", u.token, "belong", u.belong, "tenat", prof(u, "tenantCode"),
                "isAgreeAutoPriceRules", u.isAgreeAutoPriceRules, "isInfo", m.unread(u) > 0 ? 1 : 0, "username", u.loginName, "phone", u.phone,
                "level", String.valueOf(m.level(u)), "zone", prof(u, "city"), "isInnerBid", u.isInnerBid);
    }

    private JsonObject detail(User u) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.profile.entrySet()) {
            if (IMAGE_FIELDS.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                r.addProperty(e.getKey(), m.url(e.getValue().getAsString()));
            } else {
                r.add(e.getKey(), e.getValue());
            }
        }
        JsonArray grades = new JsonArray();
        for (Model.Grade g : m.d.grades) {
            grades.add(o("created", m.loadedAt - 86_400_000L * 365, "deposit", g.deposit, "gradeName", g.gradeName, "memberGradeId", g.memberGradeId,
                    "modified", m.loadedAt - 86_400_000L * 30, "operatorId", 1, "signContract", g.signContract, "status", 1));
        }
        put(r, "loginName", u.loginName, "balance", u.balance, "isInfo", m.unread(u) > 0 ? 1 : 0, "memberGrade", m.grade(u).gradeName,
                "memberGradeCode", m.grade(u).code, "memberGradeList", grades, "tenantType", u.belong == 10 ? 10280001 : 10280002,
                "isAgreeAutoPriceRules", u.isAgreeAutoPriceRules, "auditStatus", u.auditStatus);
        return r;
    }

    private JsonObject register(JsonObject b) {
        String name = str(b, "loginName"), pwd = str(b, "password"), phone = str(b, "phone");
        if (name == null || pwd == null || phone == null) {
            return o("result", 0, "errMsg", "注册信息不完整");
        }
        if (m.userByName(name) != null) {
            return o("result", 0, "errMsg", "用户名已存在");
        }
        if (m.userByPhone(phone) != null) {
            return o("result", 0, "errMsg", "该手机号已注册");
        }
        User u = new User();
        u.userId = m.newId();
        u.loginName = name;
        u.pwd = pwd;
        u.phone = phone;
        Long belong = num(b, "belong");
        u.belong = belong != null && belong == 10 ? 10 : 11;
        u.grade = 0;
        u.auditStatus = 0;
        put(u.profile, "userName", str(b, "userName"), "linkman", str(b, "contactName"), "linkmanPhone", phone,
                "city", str(b, "cityName"), "cityId", num(b, "cityId"), "tenantCode", "T" + u.userId);
        m.d.users.add(u);
        return o("result", 1, "errMsg", "", "userId", u.userId);
    }

    /** 10011: flag 0 sets a new password for the phone with its SMS code; flag 1 changes it with the old one. */
    private JsonObject password(JsonObject b) {
        Long flag = num(b, "flag");
        if (flag != null && flag == 1) {
            Long id = num(b, "userId");
            User u = id == null ? null : m.user(id);
            if (u == null) {
                return o("result", 0, "errMsg", "用户不存在");
            }
            if (!u.pwd.equals(str(b, "oldpwd"))) {
                return o("result", 0, "errMsg", "原密码不正确");
            }
            String pwd = str(b, "newpwd");
            if (pwd == null || pwd.isEmpty()) {
                return o("result", 0, "errMsg", "新密码不能为空");
            }
            u.pwd = pwd;
            return o("result", 1, "errMsg", "");
        }
        String phone = str(b, "phone");
        User u = phone == null ? null : m.userByPhone(phone);
        if (u == null) {
            return o("result", 0, "errMsg", "该手机号未注册");
        }
        String code = str(b, "validateCode");
        if (code == null || !code.equals(m.smsCodes.get(phone))) {
            return o("result", 0, "errMsg", "短信验证码不正确");
        }
        String pwd = str(b, "pwd");
        if (pwd == null || pwd.isEmpty()) {
            return o("result", 0, "errMsg", "新密码不能为空");
        }
        u.pwd = pwd;
        m.smsCodes.remove(phone);
        return o("result", 1, "errMsg", "");
    }

    /** The SMS code: checks the captcha shown for that phone, then "sends" a code (returned so the app can compare). */
    private JsonObject smsCode(JsonObject b) {
        String phone = str(b, "mobilephone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return o("result", 0, "errMsg", "请输入正确的手机号！");
        }
        String shown = m.captchas.get(phone);
        String typed = str(b, "kaptcha");
        if (shown == null || typed == null || !shown.equalsIgnoreCase(typed.trim())) {
            return o("result", 0, "errMsg", "图形验证码不正确");
        }
        Long type = num(b, "type");
        if (type != null && type == 2 && m.userByPhone(phone) == null) {
            return o("result", 0, "errMsg", "该手机号未注册");
        }
        String code = m.newCode(6);
        m.smsCodes.put(phone, code);
        return o("result", 1, "errMsg", "", "validateCode", code);
    }

    private JsonArray areas(JsonObject b) {
        Long parent = num(b, "parentId");
        JsonArray out = new JsonArray();
        for (Model.Area a : m.d.areas) {
            if (a.parentId == (parent == null ? 0 : parent)) {
                out.add(o("id", a.id, "name", a.name));
            }
        }
        return out;
    }

    private JsonObject feedback(User u, JsonObject b) {
        String content = str(b, "content");
        if (content == null || content.trim().length() < 6 || content.length() > 500) {
            return o("result", 0, "errMsg", "反馈内容须为6到500个字");
        }
        m.feedback.add(o("userId", u == null ? 0 : u.userId, "content", content, "source", num(b, "source"), "time", Model.time(System.currentTimeMillis())));
        return o("result", 1, "errMsg", "");
    }

    private JsonObject pushBind(User u, JsonObject b) {
        JsonObject binding = b.deepCopy();
        binding.addProperty("boundTo", u == null ? 0 : u.userId);
        m.pushBindings.add(binding);
        return o("result", 1, "errMsg", "");
    }

    private JsonObject logout(JsonObject h, JsonObject b) {
        String token = str(h, "validtoken");
        Long owner = token == null ? null : m.tokens.get(token);
        if (owner == null) {
            owner = num(b, "userLongId");
        }
        User u = owner == null ? null : m.user(owner);
        if (u == null || u.token == null) {
            return o("result", 0, "errMsg", "未登录");
        }
        m.tokens.remove(u.token);
        u.token = null;
        return o("result", 1, "errMsg", "");
    }

    private JsonObject modify(User u, JsonObject b) {
        if (u == null) {
            return o("result", 0, "errMsg", "用户不存在");
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!MODIFIABLE.contains(e.getKey()) || e.getValue().isJsonNull()) {
                continue;
            }
            JsonElement v = e.getValue();
            if (IMAGE_FIELDS.contains(e.getKey())) {
                String id = v.getAsString();
                if (id.matches("\\d+") && m.uploads.containsKey(Long.parseLong(id))) {
                    v = new JsonPrimitive("/uploads/" + id + ".jpg");
                }
            }
            u.profile.add(e.getKey(), v);
        }
        return o("result", 1, "errMsg", "");
    }

    private JsonObject applyMembership(User u) {
        if (u == null) {
            return o("result", 0, "errMsg", "用户不存在");
        }
        if (u.auditStatus == 1) {
            return o("result", 0, "errMsg", "入会申请正在审核中");
        }
        u.auditStatus = 1;
        m.addMessage(u.userId, 4, "入会申请已提交", "您的入会申请已提交，请耐心等待审核。");
        return o("result", 1, "errMsg", "");
    }

    private JsonObject upgradePrices() {
        Model.Grade exp = m.d.grades.get(1), common = m.d.grades.get(2);
        return o("expMember", o("deposit", exp.deposit, "gradeName", exp.gradeName),
                "commonMember", o("deposit", common.deposit, "gradeName", common.gradeName));
    }

    private JsonObject deposits(User u) {
        return records(u, m.d.deposits, d -> o("type", d.type, "price", money(d.type == 1 ? d.price : -d.price),
                "createTime", Model.time(d.time), "balance", money(d.balance)));
    }

    private JsonObject payments(User u) {
        return records(u, m.d.payments, p -> o("cityAndLicence", p.cityAndLicence, "createDate", Model.time(p.time),
                "txnDate", Model.time(p.time), "paymentStatus", p.paymentStatus, "desc", p.desc, "totalPrice", money(p.totalPrice),
                "remark", p.remark, "paymentType", p.paymentType));
    }

    /** The merchant's records, newest first, each as json makes it. */
    private static <T extends Model.Record> JsonObject records(User u, List<T> all, Function<T, JsonObject> json) {
        List<T> mine = new ArrayList<>();
        if (u != null) {
            for (T r : all) {
                if (r.userId == u.userId) {
                    mine.add(r);
                }
            }
        }
        mine.sort(Comparator.comparingLong((T r) -> r.time).reversed());
        JsonArray list = new JsonArray();
        for (T r : mine) {
            list.add(json.apply(r));
        }
        return o("list", list);
    }

    /** 10033: opens an unpaid Alipay order; nothing on this server ever marks it paid. */
    private JsonObject topUp(User u, JsonObject b, long now) {
        String s = str(b, "amount");
        BigDecimal amount = s != null && s.trim().matches("\\d+(\\.\\d+)?") ? new BigDecimal(s.trim()) : null;
        if (u == null) {
            return o("orderStr", "", "paymentNo", "", "errMsg", "用户不存在");
        }
        if (amount == null || amount.signum() <= 0) {
            return o("orderStr", "", "paymentNo", "", "errMsg", "金额不正确");
        }
        Payment p = new Payment();
        p.userId = u.userId;
        p.desc = "保证金充值";
        p.cityAndLicence = "";
        p.totalPrice = amount.doubleValue();
        p.paymentStatus = 0;
        p.paymentType = 2;
        p.remark = "支付宝";
        p.time = now;
        m.d.payments.add(p);
        String paymentNo = m.newPaymentNo(now);
        String orderStr = "partner=\"standin\"&out_trade_no=\"" + paymentNo + "\"&subject=\"保证金充值\"&total_fee=\""
                + money(p.totalPrice) + "\"";
        return o("orderStr", orderStr, "paymentNo", paymentNo);
    }

    private JsonObject update() {
        Model.Update up = m.d.update;
        return o("version", up.version, "downloadUrl", m.url("/download/" + up.apkFile), "suggestionLevel", up.suggestionLevel,
                "description", up.description, "interfaceURL", m.url("/solrador/mobile/baseController.json"),
                "uploadURL", m.url("/solrador/mobile/common/imgfile.json"), "socketAndPort", socketAddress, "pushURL", "",
                "pushSwitch", 0, "pushCycle", 0, "Ext", "");
    }

    // ---------------------------------------------------------------- hall

    private JsonObject auctionJson(Auction a, User u, long now) {
        int status = a.status(now);
        AutoBid auto = m.autoBid(u, a.auctionId);
        int autoStatus = status == Model.BIDDING && a.mode == 1 ? (auto != null ? 1 : 3) : 0;
        return o("auctionId", a.auctionId, "picUrl", m.url("/images/car-" + a.auctionId + ".png"), "brand", a.brand, "level", a.level,
                "desc", a.desc, "licence", a.licence, "mileage", a.mileage, "regDate", a.regDate, "mileType", a.mileType,
                "auctionMode", a.mode, "carSource", a.carSource, "serverTime", Model.time(now), "auctionStatus", m.auctionStatusCode(a, now),
                "offerMin", String.valueOf(a.offers[0]), "offerMid", String.valueOf(a.offers[1]), "offerMax", String.valueOf(a.offers[2]),
                "autoPriceStatus", autoStatus, "autoPrice", auto == null ? 0 : auto.autoPrice, "autoPriceRange", a.offers[0],
                "priceNum", m.bidsOf(u, a).size(), "status", status, "startTime", Model.time(a.startAt), "endTime", Model.time(a.endAt),
                "myPrice", m.myPrice(u, a), "price", a.price(now), "bundlingSaleNo", a.bundlingSaleNo,
                "isAttention", m.follows(u, a.auctionId) ? 1 : 0);
    }

    /** 10001: tabs 4 bidding, 5 will start, 6 ended; 1 = inner hall; -1 = the first tab that has cars. */
    private JsonObject hall(User u, JsonObject b, long now) {
        int type = intOf(b, "type", -1);
        boolean inner = type == 1;
        List<Auction> bidding = new ArrayList<>(), willStart = new ArrayList<>(), ended = new ArrayList<>();
        for (Auction a : m.d.auctions) {
            if (a.inner != inner || (inner && (u == null || !"1".equals(u.isInnerBid)))) {
                continue;
            }
            if (!matches(a, b, u, now)) {
                continue;
            }
            int s = a.status(now);
            (s == Model.BIDDING ? bidding : s == Model.WILL_START ? willStart : ended).add(a);
        }
        bidding.sort(Comparator.comparingLong(a -> a.endAt));
        willStart.sort(Comparator.comparingLong(a -> a.startAt));
        ended.sort(Comparator.comparingLong((Auction a) -> a.endAt).reversed());
        List<Auction> chosen;
        if (inner) {
            chosen = new ArrayList<>(bidding);
            chosen.addAll(willStart);
        } else {
            if (type == -1) {
                type = !bidding.isEmpty() ? 4 : !willStart.isEmpty() ? 5 : 6;
            }
            chosen = type == 4 ? bidding : type == 5 ? willStart : ended;
        }
        int maxPage = m.level(u) == 0 ? m.d.hallPagesForLevel0 : 0;
        int page = page(b);
        JsonArray list = new JsonArray();
        if (maxPage == 0 || page <= maxPage) {
            for (Auction a : slice(chosen, page, pageSize(b))) {
                list.add(auctionJson(a, u, now));
            }
        }
        return o("type", type, "biddingNum", bidding.size(), "willStartNum", willStart.size(), "bidEndNum", ended.size(),
                "maxPage", maxPage, "list", list);
    }

    private boolean matches(Auction a, JsonObject b, User u, long now) {
        if (bool(b, "isPriced") && m.bidsOf(u, a).isEmpty()) {
            return false;
        }
        if (bool(b, "isAttentioned") && !m.follows(u, a.auctionId)) {
            return false;
        }
        return in(codes(b, "region"), a.region) && in(codes(b, "plate"), a.plate) && in(codes(b, "brand"), a.brandCode)
                && in(codes(b, "level"), a.level) && inRange(codes(b, "price"), "price", a.price(now))
                && inRange(codes(b, "year"), "year", Model.age(a.regDate, now));
    }

    /** The selected codes of a filter group, without its "不限" item. */
    private List<String> codes(JsonObject b, String group) {
        List<String> out = new ArrayList<>();
        JsonElement e = b.get(group);
        if (e == null || !e.isJsonArray()) {
            return out;
        }
        String unlimited = null;
        for (Option op : m.d.filters.get(group)) {
            if ("不限".equals(op.desc)) {
                unlimited = op.code;
            }
        }
        for (JsonElement c : e.getAsJsonArray()) {
            if (!c.getAsString().equals(unlimited)) {
                out.add(c.getAsString());
            }
        }
        return out;
    }

    private static boolean in(List<String> codes, String value) {
        return codes.isEmpty() || codes.contains(value);
    }

    private boolean inRange(List<String> codes, String group, double value) {
        if (codes.isEmpty()) {
            return true;
        }
        for (Option op : m.d.filters.get(group)) {
            if (codes.contains(op.code) && (op.min == null || value >= op.min) && (op.max == null || value < op.max)) {
                return true;
            }
        }
        return false;
    }

    /** 10002 (hall and pay hall): every option group, with value 1 on the codes sent (or on "不限"). */
    private JsonObject filters(JsonObject b) {
        JsonObject r = new JsonObject();
        for (String group : FILTER_GROUPS) {
            List<String> chosen = codes(b, group);
            JsonArray items = new JsonArray();
            for (Option op : m.d.filters.get(group)) {
                boolean on = chosen.isEmpty() ? "不限".equals(op.desc) : chosen.contains(op.code);
                items.add(o("code", op.code, "desc", op.desc, "value", on ? 1 : 0));
            }
            r.add(group, items);
        }
        return r;
    }

    private JsonObject subscription(User u) {
        Subscription s = subscriptionOf(u);
        if (s == null) {
            return o("hasSubScribe", 0, "brand", new JsonArray(), "level", new JsonArray(), "plate", new JsonArray(),
                    "price", new JsonArray(), "region", new JsonArray(), "year", new JsonArray());
        }
        return o("hasSubScribe", 1, "brand", strings(s.brand), "level", strings(s.level), "plate", strings(s.plate),
                "price", strings(s.price), "region", strings(s.region), "year", strings(s.year));
    }

    private JsonObject saveSubscription(User u, JsonObject b) {
        if (u == null) {
            return o("result", 0, "errMsg", "请先登录");
        }
        Subscription s = subscriptionOf(u);
        if (s == null) {
            s = new Subscription();
            s.userId = u.userId;
            m.d.subscriptions.add(s);
        }
        s.brand = codes(b, "brand");
        s.level = codes(b, "level");
        s.plate = codes(b, "plate");
        s.price = codes(b, "price");
        s.region = codes(b, "region");
        s.year = codes(b, "year");
        return o("result", 1, "errMsg", "");
    }

    private Subscription subscriptionOf(User u) {
        if (u != null) {
            for (Subscription s : m.d.subscriptions) {
                if (s.userId == u.userId) {
                    return s;
                }
            }
        }
        return null;
    }

    private JsonObject follow(User u, JsonObject b) {
        Auction a = m.auction(intOf(b, "auctionId", 0));
        if (u == null || a == null) {
            return o("result", 0, "errMsg", "关注失败");
        }
        boolean on = intOf(b, "isAttention", 0) == 1;
        m.d.follows.removeIf(f -> f.userId == u.userId && f.auctionId == a.auctionId);
        if (on) {
            Follow f = new Follow();
            f.userId = u.userId;
            f.auctionId = a.auctionId;
            m.d.follows.add(f);
        }
        return o("result", 1, "errMsg", "", "isAttention", on ? 1 : 0);
    }

    private JsonObject auctionPage(JsonObject b) {
        Auction a = m.auction(intOf(b, "auctionId", 0));
        if (a == null) {
            return o("errMsg", "车辆不存在");
        }
        return o("url", m.url("/car/" + a.auctionId + ".html"));
    }

    /** 10007: open bids raise the public price and are pushed; sealed bids stay private, two per merchant. */
    private JsonObject bid(User u, JsonObject b, long now) {
        if (u == null) {
            return fail(2, "用户不存在，或者不是买家");
        }
        Auction a = m.auction(intOf(b, "auctionId", 0));
        if (a == null) {
            return fail(5, "车辆不存在");
        }
        if (a.inner && !"1".equals(u.isInnerBid)) {
            return fail(2, "您没有内场竞价权限");
        }
        if (u.auditStatus == 2) {
            return fail(12, "您的退会申请正在审核中");
        }
        if (m.level(u) == 0) {
            return u.auditStatus == 1 ? fail(4, "您的入会申请正在审核中") : fail(3, "您还不是会员");
        }
        if (m.level(u) < a.minLevel) {
            return fail(a.mode == 2 ? 9 : 8, "会员等级不足，请升级");
        }
        if (a.status(now) != Model.BIDDING) {
            return fail(5, "当前竞价车辆已经结束");
        }
        int price = intOf(b, "price", 0);
        Bid bid = new Bid();
        bid.userId = u.userId;
        bid.price = price;
        bid.time = now;
        if (a.mode == 2) {
            List<Bid> mine = m.bidsOf(u, a);
            if (mine.size() >= 2) {
                return fail(7, "您只有两次出价机会");
            }
            if (price <= 0 || price % 100 != 0 || price < a.startPrice || price <= m.myPrice(u, a)) {
                return fail(6, "您的出价不是最高价");
            }
            a.bids.add(bid);
            return o("result", 1, "errMsg", "出价成功", "myPrice", price);
        }
        int current = a.price(now);
        int lowest = a.best() == null ? a.startPrice + a.offers[0] : current + a.offers[0];
        if (price < lowest) {
            return fail(6, "您的出价不是最高价");
        }
        a.bids.add(bid);
        push.accept(o("type", 1, "auction_id", a.auctionId, "price", price, "user_id", String.valueOf(u.userId),
                "end_time", Model.time(a.endAt), "status", Model.BIDDING));
        return o("result", 1, "errMsg", "出价成功", "price", price);
    }

    private static JsonObject fail(int code, String msg) {
        return o("result", code, "errMsg", msg);
    }

    /** 10003: status 1 sets the highest price the app may bid for this merchant, status 2 (or 0) cancels it. */
    private JsonObject autoBid(User u, JsonObject b, long now) {
        if (u == null) {
            return fail(0, "请先登录");
        }
        Auction a = m.auction(intOf(b, "auctionId", 0));
        if (a == null) {
            return fail(5, "车辆不存在");
        }
        int status = intOf(b, "status", 1);
        AutoBid existing = m.autoBid(u, a.auctionId);
        if (status != 1) {
            if (existing == null) {
                return fail(0, "您没有设置自动出价");
            }
            m.d.autoBids.remove(existing);
            return o("result", 10, "errMsg", "已取消自动出价");
        }
        if (m.level(u) == 0) {
            return fail(4, "您还不是会员");
        }
        if (m.level(u) < a.minLevel) {
            return fail(8, "会员等级不足，请升级");
        }
        if (u.isAgreeAutoPriceRules != 1) {
            return fail(0, "请先同意自动出价规则");
        }
        if (a.mode != 1 || a.status(now) != Model.BIDDING) {
            return fail(5, "该车辆当前不能设置自动出价");
        }
        String s = str(b, "autoPrice");
        int price = s != null && s.trim().matches("\\d+") ? Integer.parseInt(s.trim()) : 0;
        if (price <= 0 || price % 100 != 0) {
            return fail(6, "金额必须大于0，且是100的整数倍");
        }
        if (price < a.price(now) + a.offers[0]) {
            return fail(6, "心理价位不能低于当前价格加上加价幅度");
        }
        if (existing == null) {
            existing = new AutoBid();
            existing.userId = u.userId;
            existing.auctionId = a.auctionId;
            m.d.autoBids.add(existing);
        }
        existing.autoPrice = price;
        return o("result", 1, "errMsg", "设置自动出价成功", "autoPrice", String.valueOf(price));
    }

    private JsonArray autoBids(User u, long now) {
        JsonArray out = new JsonArray();
        if (u == null) {
            return out;
        }
        for (AutoBid ab : m.d.autoBids) {
            Auction a = m.auction(ab.auctionId);
            if (ab.userId != u.userId || a == null || a.status(now) != Model.BIDDING) {
                continue;
            }
            out.add(o("auctionId", a.auctionId, "autoPrice", ab.autoPrice, "autoPriceRange", a.offers[0], "endTime", Model.time(a.endAt),
                    "price", String.valueOf(a.price(now)), "myPrice", String.valueOf(m.myPrice(u, a))));
        }
        return out;
    }

    private JsonObject agreeAutoRules(User u) {
        if (u == null) {
            return fail(0, "请先登录");
        }
        u.isAgreeAutoPriceRules = 1;
        return o("result", 1, "errMsg", "");
    }

    // ---------------------------------------------------------------- my cars

    /** Category 1 followed, 2 bid on, 3 all trades, 4 confirming, 5 to pay, 6 done, 7 inner auctions bid on. */
    private List<JsonObject> category(User u, int type, long now) {
        List<JsonObject> out = new ArrayList<>();
        if (u == null) {
            return out;
        }
        if (type == 1 || type == 2 || type == 7) {
            for (Auction a : m.d.auctions) {
                boolean in = type == 1 ? m.follows(u, a.auctionId)
                        : type == 2 ? !a.inner && !m.bidsOf(u, a).isEmpty()
                        : a.inner && "1".equals(u.isInnerBid) && !m.bidsOf(u, a).isEmpty();
                if (!in) {
                    continue;
                }
                JsonObject item = auctionJson(a, u, now);
                long last = 0;
                for (Bid bid : m.bidsOf(u, a)) {
                    last = Math.max(last, bid.time);
                }
                put(item, "bidDate", last == 0 ? null : Model.time(last), "btype", 0, "type", 0, "payStatus", 0, "tradeId", 0);
                out.add(item);
            }
        } else {
            List<Trade> trades = new ArrayList<>();
            for (Trade t : m.d.trades) {
                if (t.userId != u.userId) {
                    continue;
                }
                if (type == 3 || (type == 4 && (t.type == 10 || t.type == 20)) || (type == 5 && (t.type == 30 || t.type == 60))
                        || (type == 6 && t.type == 40)) {
                    trades.add(t);
                }
            }
            trades.sort(Comparator.comparingLong((Trade t) -> t.time).reversed());
            for (Trade t : trades) {
                JsonObject item = auctionJson(m.auction(t.auctionId), u, now);
                put(item, "bidDate", Model.time(t.time), "btype", t.btype, "type", t.type, "payStatus", t.payStatus, "tradeId", t.tradeId);
                out.add(item);
            }
        }
        return out;
    }

    private JsonArray carCounts(User u, long now) {
        JsonArray out = new JsonArray();
        if (u == null) {
            return out;
        }
        for (int type = 1; type <= 7; type++) {
            if (type == 7 && !"1".equals(u.isInnerBid)) {
                continue;
            }
            out.add(o("type", type, "count", category(u, type, now).size()));
        }
        return out;
    }

    private JsonObject carList(User u, JsonObject b, long now) {
        JsonArray list = new JsonArray();
        for (JsonObject item : slice(category(u, intOf(b, "type", 0), now), page(b), pageSize(b))) {
            list.add(item);
        }
        return o("list", list);
    }

    private JsonObject tradeDetail(User u, JsonObject b) {
        Trade t = m.trade(intOf(b, "tradeId", 0));
        if (u == null || t == null || t.userId != u.userId) {
            return o("errMsg", "交易不存在");
        }
        Auction a = m.auction(t.auctionId);
        Model.Fees f = m.d.tradeFees;
        int amount = a.price(System.currentTimeMillis());
        JsonObject r = o("tradeId", String.valueOf(t.tradeId), "paymentType", t.paymentType, "amount", amount, "serviceCost", f.serviceCost,
                "agentFee", f.agentFee, "outFee", f.outFee, "certCost", f.certCost,
                "allCost", amount + f.serviceCost + f.agentFee + f.outFee + f.certCost);
        for (Map.Entry<String, JsonElement> e : m.d.payee.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    // ---------------------------------------------------------------- home, activities, messages

    private JsonObject home(User u, long now) {
        int posterStatus = 0;
        List<Auction> poster = new ArrayList<>();
        for (int status : new int[]{Model.BIDDING, Model.WILL_START, Model.ENDED}) {
            for (Auction a : m.d.auctions) {
                if (!a.inner && !a.revoked && a.status(now) == status) {
                    poster.add(a);
                }
            }
            if (!poster.isEmpty()) {
                posterStatus = status;
                break;
            }
        }
        poster.sort(Comparator.comparingLong(a -> posterStatus(a, now)));
        JsonArray auctions = new JsonArray();
        for (Auction a : poster.subList(0, Math.min(3, poster.size()))) {
            auctions.add(auctionJson(a, u, now));
        }
        JsonArray items = new JsonArray();
        List<Message> messages = m.messagesFor(u);
        for (Message msg : messages.subList(0, Math.min(3, messages.size()))) {
            items.add(o("messageInfoId", String.valueOf(msg.messageInfoId), "messageInfoTitle", msg.title,
                    "messageInfoCreateTime", Model.time(msg.time), "messageInfoStatus", m.isRead(msg, u) ? "2" : "1"));
        }
        Hot latest = null;
        for (Hot h : m.d.hot) {
            if (latest == null || h.time > latest.time) {
                latest = h;
            }
        }
        Session paimai = null;
        for (Session s : m.d.sessions) {
            int st = m.sessionStatus(s, now);
            if (st != Model.SESSION_OVER && (paimai == null || s.startAt < paimai.startAt)) {
                paimai = s;
            }
        }
        return o("poster", o("status", posterStatus, "auctionList", auctions),
                "dynamic", o("messageInfoItems", items, "isMessageInfos", messages.isEmpty() ? 0 : 1),
                "isInfo", m.unread(u) > 0 ? 1 : 0, "activity", latest == null ? null : hotJson(latest), "homePicUrl", m.d.homePicUrl,
                "paimai", paimai == null ? null : sessionJson(paimai, u, now));
    }

    private static long posterStatus(Auction a, long now) {
        return a.status(now) == Model.WILL_START ? a.startAt : a.status(now) == Model.BIDDING ? a.endAt : -a.endAt;
    }

    private JsonObject hotJson(Hot h) {
        return o("activityId", h.activityId, "activityPicUrl", m.url("/images/hot-" + h.activityId + ".png"), "activityTitle", h.title,
                "activityContent", h.content, "activitySummary", h.summary, "activityTime", Model.day(h.time));
    }

    private JsonObject hot(JsonObject b) {
        List<Hot> all = new ArrayList<>(m.d.hot);
        all.sort(Comparator.comparingLong((Hot h) -> h.time).reversed());
        JsonArray list = new JsonArray();
        for (Hot h : slice(all, page(b), pageSize(b))) {
            list.add(hotJson(h));
        }
        return o("list", list);
    }

    private JsonObject infoJson(Message msg, User u) {
        return o("messageInfoId", msg.messageInfoId, "messageInfoType", msg.type, "messageInfoTitle", msg.title,
                "messageInfoContent", msg.content, "messageInfoCreateTime", Model.time(msg.time), "messageInfoStatus", m.isRead(msg, u) ? 2 : 1);
    }

    private JsonObject messages(User u, JsonObject b) {
        JsonArray list = new JsonArray();
        for (Message msg : slice(m.messagesFor(u), page(b), pageSize(b))) {
            list.add(infoJson(msg, u));
        }
        return o("list", list);
    }

    /** 10039: the message, now read by the token's merchant. */
    private JsonObject message(User u, JsonObject b) {
        int id = intOf(b, "messageInfoId", 0);
        for (Message msg : m.messagesFor(u)) {
            if (msg.messageInfoId != id) {
                continue;
            }
            if (u != null && !msg.readBy.contains(u.userId)) {
                msg.readBy.add(u.userId);
            }
            return o("messageInfo", infoJson(msg, u));
        }
        return o("errMsg", "消息不存在");
    }

    // ---------------------------------------------------------------- pay hall

    private JsonObject sessionJson(Session s, User u, long now) {
        int goods = 0;
        for (Lot l : m.d.lots) {
            if (l.auctionListId == s.auctionListId) {
                goods += l.cars.size();
            }
        }
        return o("auctionListId", s.auctionListId, "auctionListName", s.name, "auctionListDate", Model.day(s.startAt),
                "auctionListTime", Model.time(s.startAt).substring(11, 16) + "-" + Model.time(s.endAt).substring(11, 16),
                "auctionListTypeName", s.typeName, "areaName", s.areaName, "goodsNum", String.valueOf(goods),
                "imagePath", m.url("/images/session-" + s.auctionListId + ".png"), "status", m.sessionStatus(s, now),
                "isRead", m.agreed(u, s.auctionListId) ? 1 : 0);
    }

    /** 10050: tabs 1 on going, 2 to begin, 3 over; -1 = the first tab that has sessions. */
    private JsonObject sessions(User u, JsonObject b, long now) {
        List<Session> ongoing = new ArrayList<>(), toBegin = new ArrayList<>(), over = new ArrayList<>();
        for (Session s : m.d.sessions) {
            int st = m.sessionStatus(s, now);
            (st == Model.SESSION_ON_GOING ? ongoing : st == Model.SESSION_TO_BEGIN ? toBegin : over).add(s);
        }
        ongoing.sort(Comparator.comparingLong(s -> s.endAt));
        toBegin.sort(Comparator.comparingLong(s -> s.startAt));
        over.sort(Comparator.comparingLong((Session s) -> s.endAt).reversed());
        int status = tab(b, ongoing, toBegin);
        List<Session> chosen = status == 1 ? ongoing : status == 2 ? toBegin : over;
        JsonArray list = new JsonArray();
        for (Session s : slice(chosen, page(b), pageSize(b))) {
            list.add(sessionJson(s, u, now));
        }
        return o("currentStatus", status, "list", list, "maxPage", 0, "countStatusIng", ongoing.size(),
                "countStatusReady", toBegin.size(), "countStatusClose", over.size());
    }

    /** 10051: the lots of one session by tab (1 on going, 2 to begin, 3 over) and the pay hall filter. */
    private JsonObject lots(User u, JsonObject b, long now) {
        int sessionId = intOf(b, "auctionListId", 0);
        List<Lot> ongoing = new ArrayList<>(), toBegin = new ArrayList<>(), over = new ArrayList<>();
        for (Lot l : m.d.lots) {
            if (l.auctionListId != sessionId) {
                continue;
            }
            if (!in(codes(b, "assessment"), l.scoreCode == null ? "2" : "1") || !in(codes(b, "brand"), l.brandCode)
                    || !inRange(codes(b, "price"), "price", l.startPrice) || !inRange(codes(b, "year"), "year", Model.age(l.licensingDate, now))) {
                continue;
            }
            int st = m.lotStatus(l, now);
            (st == 90040003 ? ongoing : st == 90040002 ? toBegin : over).add(l);
        }
        int status = tab(b, ongoing, toBegin);
        JsonArray list = new JsonArray();
        for (Lot l : slice(status == 1 ? ongoing : status == 2 ? toBegin : over, page(b), pageSize(b))) {
            JsonArray cars = new JsonArray();
            for (Model.Car c : l.cars) {
                cars.add(o("goodsId", c.goodsId, "license", c.license, "carUrl", m.url("/lot/" + c.goodsId + ".html")));
            }
            list.add(o("applyId", l.applyId, "auctionStatus", m.lotStatus(l, now), "brandSeries", l.brandSeries, "model", l.model,
                    "pictureUrl", m.url("/images/lot-" + l.applyId + ".png"), "mile", l.mile, "mileType", l.mileType, "license", l.license,
                    "licensingDate", l.licensingDate, "score", l.score, "myPrice", m.myOffer(u, l), "addPrice", l.addPrice,
                    "feeType", l.feeType, "serviceFee", l.serviceFee, "outFee", l.outFee, "angentFee", l.angentFee,
                    "banzhengFee", l.banzhengFee, "bunding", l.bunding, "list", cars));
        }
        return o("status", status, "list", list, "maxPage", 0, "actionNum", ongoing.size(), "beginNum", toBegin.size(), "endNum", over.size());
    }

    /** The pay hall tab asked for (1 on going, 2 to begin, 3 over), else the first that has entries. */
    private static int tab(JsonObject b, List<?> ongoing, List<?> toBegin) {
        int status = intOf(b, "status", -1);
        if (status >= 1 && status <= 3) {
            return status;
        }
        return !ongoing.isEmpty() ? 1 : !toBegin.isEmpty() ? 2 : 3;
    }

    /** 10052: type 1 asks whether the rules must still be read (status "1" + url), type 2 records the agreement. */
    private JsonObject rules(User u, JsonObject b) {
        Session s = m.session(intOf(b, "auctionListId", 0));
        if (u == null || s == null) {
            return o("result", "0", "status", "0", "errMsg", "拍卖会不存在");
        }
        String url = m.url("/payhall/rules-" + s.auctionListId + ".html");
        if (intOf(b, "type", 1) == 2) {
            if (!m.agreed(u, s.auctionListId)) {
                Model.Agreed r = new Model.Agreed();
                r.userId = u.userId;
                r.auctionListId = s.auctionListId;
                m.d.rulesAgreed.add(r);
            }
            return o("result", "1", "status", "0", "url", url);
        }
        return o("result", "1", "status", m.agreed(u, s.auctionListId) ? "0" : "1", "url", url);
    }

    /** 10054: an offer on a lot that is on sale; it must beat every offer so far and the start price. */
    private JsonObject offer(User u, JsonObject b, long now) {
        if (u == null) {
            return offerFailed("请先登录");
        }
        Lot l = m.lot(intOf(b, "applyId", 0));
        if (l == null || l.auctionListId != intOf(b, "auctionId", 0)) {
            return offerFailed("拍品不存在");
        }
        if (m.level(u) == 0) {
            return offerFailed("您还不是会员，不能应价");
        }
        if (!m.agreed(u, l.auctionListId)) {
            return offerFailed("请先阅读并同意拍卖须知");
        }
        if (m.lotStatus(l, now) != 90040003) {
            return offerFailed("该拍品当前不在拍卖中");
        }
        Double price = dbl(b, "offerPrice");
        if (price == null || price < l.startPrice) {
            return offerFailed("应价不能低于起拍价" + l.startPrice + "元");
        }
        if (price <= m.bestOffer(l)) {
            return offerFailed("应价须高于当前最高应价" + m.bestOffer(l) + "元");
        }
        Offer offer = new Offer();
        offer.applyId = l.applyId;
        offer.userId = u.userId;
        offer.price = price.intValue();
        m.d.lotOffers.add(offer);
        return o("paimaiOffer", "succee", "errMsg", "");
    }

    private static JsonObject offerFailed(String msg) {
        return o("paimaiOffer", "fail", "errMsg", msg);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject r, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement) {
                r.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                r.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                r.addProperty(k, (Boolean) v);
            } else {
                r.addProperty(k, v.toString());
            }
        }
        return r;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        if (values != null) {
            for (String v : values) {
                a.add(v);
            }
        }
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Long num(JsonObject o, String key) {
        Double d = dbl(o, key);
        return d == null ? null : (long) (double) d;
    }

    static Double dbl(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    /** An int from the body, or the given one when the key is missing or not a number. */
    private static int intOf(JsonObject o, String key, int or) {
        Long v = num(o, key);
        return v == null ? or : (int) (long) v;
    }

    private String prof(User u, String key) {
        return str(u.profile, key);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static int page(JsonObject b) {
        int p = intOf(b, "page", 1);
        return p < 1 ? 1 : p;
    }

    private static int pageSize(JsonObject b) {
        int s = intOf(b, "pageSize", 10);
        return s < 1 ? 10 : s;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
