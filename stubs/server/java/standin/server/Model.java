// Stand-in server for the app: the in-memory state (seeded from data.json) and the rules that change it.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Model {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // auction status as the app reads it
    static final int BIDDING = 4, WILL_START = 5, ENDED = 6;

    public static class Grade {
        long memberGradeId;
        String gradeName;
        String code;
        long deposit;
        long signContract;
    }

    public static class User {
        long userId;
        String loginName;
        String pwd;
        String phone;
        int belong;
        int grade;
        int auditStatus;
        String isInnerBid = "0";
        int isAgreeAutoPriceRules;
        JsonObject profile = new JsonObject();
        transient double balance;
        transient String token;
    }

    public static class Area {
        int id;
        String name;
        int parentId;
    }

    public static class Option {
        String code;
        String desc;
        Double min;
        Double max;
    }

    public static class Bid {
        long userId;
        int price;
        transient long time;
    }

    public static class Auction {
        int auctionId;
        String brand;
        String brandCode;
        String level;
        String desc;
        String licence;
        String plate;
        String region;
        String mileage;
        String mileType = "万公里";
        String regDate;
        int mode;
        String carSource;
        int startPrice;
        int[] offers;
        long start;
        long end;
        boolean inner;
        boolean revoked;
        int minLevel;
        String bundlingSaleNo = "1";
        List<Bid> bids = new ArrayList<>();
        transient long startAt, endAt;
        transient int announced;
        transient boolean settled;

        int status(long now) {
            if (revoked || now >= endAt) {
                return ENDED;
            }
            return now < startAt ? WILL_START : BIDDING;
        }

        /** Highest bid (open: the public leader; sealed: the best sealed offer), or null. */
        Bid best() {
            Bid best = null;
            for (Bid b : bids) {
                if (best == null || b.price > best.price) {
                    best = b;
                }
            }
            return best;
        }

        /** The public price: open auctions show the leading bid, sealed ones only the start price until they end. */
        int price(long now) {
            Bid best = best();
            if (best == null || (mode == 2 && status(now) != ENDED)) {
                return startPrice;
            }
            return best.price;
        }
    }

    public static class AutoBid {
        long userId;
        int auctionId;
        int autoPrice;
    }

    public static class Follow {
        long userId;
        int auctionId;
    }

    public static class Subscription {
        long userId;
        List<String> brand, level, plate, price, region, year;
    }

    public static class Trade {
        long tradeId;
        long userId;
        int auctionId;
        int type;
        int btype = 1;
        int payStatus;
        int paymentType;
        transient long time;
    }

    public static class Session {
        int auctionListId;
        String name;
        String typeName;
        String areaName;
        long start;
        long end;
        transient long startAt, endAt;
    }

    public static class Car {
        int goodsId;
        String license;
    }

    public static class Lot {
        int applyId;
        int auctionListId;
        String brandSeries;
        String model;
        String brandCode;
        String mile;
        String mileType;
        String license;
        String licensingDate;
        String score;
        String scoreCode;
        int startPrice;
        int addPrice;
        int feeType;
        float serviceFee;
        int outFee;
        int angentFee;
        int banzhengFee;
        String bunding = "0";
        boolean revoked;
        List<Car> cars = new ArrayList<>();
    }

    public static class Offer {
        int applyId;
        long userId;
        int price;
    }

    public static class Agreed {
        long userId;
        int auctionListId;
    }

    public static class Message {
        int messageInfoId;
        int type;
        String title;
        String content;
        long time;
        long userId;
        List<Long> readBy = new ArrayList<>();
    }

    public static class Hot {
        String activityId;
        String title;
        String summary;
        String content;
        long time;
    }

    /** A merchant's dated record: a deposit or a payment. */
    public static class Record {
        long userId;
        long time;
    }

    public static class Deposit extends Record {
        int type;
        double price;
        transient double balance;
    }

    public static class Payment extends Record {
        String desc;
        String cityAndLicence;
        double totalPrice;
        int paymentStatus;
        int paymentType;
        String remark;
    }

    public static class Update {
        String version;
        String suggestionLevel;
        String description;
        String apkFile;
        int apkSizeKb;
    }

    public static class Page {
        String title;
        String body;
    }

    public static class Fees {
        int serviceCost;
        int agentFee;
        int outFee;
        int certCost;
    }

    /** The seed file as Gson reads it; also the live collections after load. */
    public static class Data {
        List<Grade> grades;
        int hallPagesForLevel0;
        List<User> users;
        List<Area> areas;
        Map<String, List<Option>> filters;
        List<Auction> auctions;
        List<Follow> follows = new ArrayList<>();
        List<AutoBid> autoBids = new ArrayList<>();
        List<Subscription> subscriptions = new ArrayList<>();
        Fees tradeFees;
        JsonObject payee;
        List<Trade> trades = new ArrayList<>();
        List<Session> sessions;
        List<Lot> lots;
        List<Offer> lotOffers = new ArrayList<>();
        List<Agreed> rulesAgreed = new ArrayList<>();
        List<Message> messages;
        List<Hot> hot;
        List<Deposit> deposits = new ArrayList<>();
        List<Payment> payments = new ArrayList<>();
        String homePicUrl;
        Update update;
        Map<String, Page> pages;
    }

    final String baseUrl;
    private final Path dataFile;
    private final Random random = new Random();

    Data d;
    long loadedAt;
    final Map<String, Long> tokens = new HashMap<>();          // live token -> user
    final Map<String, Long> replacedTokens = new HashMap<>();  // token retired by a newer login of the same user
    final Map<String, String> captchas = new HashMap<>();      // phone -> code shown in the captcha image
    final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    final Map<Long, byte[]> uploads = new LinkedHashMap<>();   // attachment id -> image bytes
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> pushBindings = new ArrayList<>();
    final List<String> beacons = new ArrayList<>();
    final Map<Integer, String> replies = new HashMap<>();      // service -> the body of its next reply, sent once as it is
    long nextId;

    Model(Path dataFile, String baseUrl) throws IOException {
        this.dataFile = dataFile;
        this.baseUrl = baseUrl;
        load();
    }

    /** (Re)reads the seed; every relative time is taken from this moment. */
    synchronized void load() throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(in, Data.class);   // Gson reads leniently: the leading // comment is skipped
        }
        loadedAt = System.currentTimeMillis();
        tokens.clear();
        replacedTokens.clear();
        captchas.clear();
        smsCodes.clear();
        uploads.clear();
        feedback.clear();
        pushBindings.clear();
        beacons.clear();
        replies.clear();
        nextId = 9000;
        for (Auction a : d.auctions) {
            a.startAt = at(a.start);
            a.endAt = at(a.end);
            for (Bid b : a.bids) {
                b.time = Math.min(a.endAt, loadedAt) - 60_000L;
            }
            a.announced = a.status(loadedAt);
            a.settled = a.announced == ENDED;
        }
        for (Session s : d.sessions) {
            s.startAt = at(s.start);
            s.endAt = at(s.end);
        }
        for (Trade t : d.trades) {
            t.time = auction(t.auctionId).endAt;
        }
        for (Message m : d.messages) {
            m.time = at(m.time);
        }
        for (Hot h : d.hot) {
            h.time = at(h.time);
        }
        for (Payment p : d.payments) {
            p.time = at(p.time);
        }
        d.deposits.sort((x, y) -> Long.compare(x.time, y.time));
        for (User u : d.users) {
            u.balance = 0;
        }
        for (Deposit dep : d.deposits) {
            dep.time = at(dep.time);
            User u = user(dep.userId);
            u.balance += dep.type == 1 ? dep.price : -dep.price;
            dep.balance = u.balance;
        }
    }

    long at(long minutesFromLoad) {
        return loadedAt + minutesFromLoad * 60_000L;
    }

    long newId() {
        return ++nextId;
    }

    String newPaymentNo(long time) {
        return "P" + LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + newId();
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    String newCode(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String day(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(DAY);
    }

    /** Absolute URL for a path this server serves ("/images/x.png"); URLs that are already absolute stay. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- look-ups ----

    User user(long id) {
        for (User u : d.users) {
            if (u.userId == id) {
                return u;
            }
        }
        return null;
    }

    User userByName(String loginName) {
        for (User u : d.users) {
            if (u.loginName.equalsIgnoreCase(loginName)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : d.users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Auction auction(int id) {
        for (Auction a : d.auctions) {
            if (a.auctionId == id) {
                return a;
            }
        }
        return null;
    }

    Session session(int id) {
        for (Session s : d.sessions) {
            if (s.auctionListId == id) {
                return s;
            }
        }
        return null;
    }

    Lot lot(int applyId) {
        for (Lot l : d.lots) {
            if (l.applyId == applyId) {
                return l;
            }
        }
        return null;
    }

    Trade trade(long id) {
        for (Trade t : d.trades) {
            if (t.tradeId == id) {
                return t;
            }
        }
        return null;
    }

    Grade grade(User u) {
        return d.grades.get(Math.min(u.grade, d.grades.size() - 1));
    }

    /** Member level as the app derives it: index of the grade, 0 = not a member, capped at 2. */
    int level(User u) {
        return u == null ? 0 : Math.min(u.grade, 2);
    }

    boolean follows(User u, int auctionId) {
        if (u == null) {
            return false;
        }
        for (Follow f : d.follows) {
            if (f.userId == u.userId && f.auctionId == auctionId) {
                return true;
            }
        }
        return false;
    }

    AutoBid autoBid(User u, int auctionId) {
        if (u == null) {
            return null;
        }
        for (AutoBid a : d.autoBids) {
            if (a.userId == u.userId && a.auctionId == auctionId) {
                return a;
            }
        }
        return null;
    }

    List<Bid> bidsOf(User u, Auction a) {
        List<Bid> out = new ArrayList<>();
        if (u != null) {
            for (Bid b : a.bids) {
                if (b.userId == u.userId) {
                    out.add(b);
                }
            }
        }
        return out;
    }

    int myPrice(User u, Auction a) {
        int best = -1;
        for (Bid b : bidsOf(u, a)) {
            best = Math.max(best, b.price);
        }
        return best;
    }

    boolean agreed(User u, int sessionId) {
        if (u == null) {
            return false;
        }
        for (Agreed r : d.rulesAgreed) {
            if (r.userId == u.userId && r.auctionListId == sessionId) {
                return true;
            }
        }
        return false;
    }

    int myOffer(User u, Lot l) {
        int best = -1;
        if (u != null) {
            for (Offer o : d.lotOffers) {
                if (o.applyId == l.applyId && o.userId == u.userId) {
                    best = Math.max(best, o.price);
                }
            }
        }
        return best;
    }

    int bestOffer(Lot l) {
        int best = -1;
        for (Offer o : d.lotOffers) {
            if (o.applyId == l.applyId) {
                best = Math.max(best, o.price);
            }
        }
        return best;
    }

    boolean isRead(Message m, User u) {
        return u == null || m.readBy.contains(u.userId);
    }

    List<Message> messagesFor(User u) {
        List<Message> out = new ArrayList<>();
        for (Message m : d.messages) {
            if (m.userId == 0 || (u != null && m.userId == u.userId)) {
                out.add(m);
            }
        }
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    int unread(User u) {
        if (u == null) {
            return 0;
        }
        int n = 0;
        for (Message m : messagesFor(u)) {
            if (!isRead(m, u)) {
                n++;
            }
        }
        return n;
    }

    void addMessage(long userId, int type, String title, String content) {
        Message m = new Message();
        m.messageInfoId = (int) newId();
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        m.userId = userId;
        d.messages.add(m);
    }

    // ---- session and lot status codes ----

    static final int SESSION_TO_BEGIN = 90120002, SESSION_ON_GOING = 90120003, SESSION_OVER = 90120005;

    int sessionStatus(Session s, long now) {
        if (now < s.startAt) {
            return SESSION_TO_BEGIN;
        }
        return now < s.endAt ? SESSION_ON_GOING : SESSION_OVER;
    }

    /** 90040002 to begin, 90040003 on going, 90040004 sold, 90040005 unsold, 90040006 revoked. */
    int lotStatus(Lot l, long now) {
        if (l.revoked) {
            return 90040006;
        }
        int s = sessionStatus(session(l.auctionListId), now);
        if (s == SESSION_TO_BEGIN) {
            return 90040002;
        }
        if (s == SESSION_ON_GOING) {
            return 90040003;
        }
        return bestOffer(l) > 0 ? 90040004 : 90040005;
    }

    /** The hall's string status of an auction: 90040002 to begin, 90040003 bidding, 90040004 sold, 90040005 unsold, 90040006 revoked. */
    String auctionStatusCode(Auction a, long now) {
        if (a.revoked) {
            return "90040006";
        }
        switch (a.status(now)) {
            case WILL_START:
                return "90040002";
            case BIDDING:
                return "90040003";
            default:
                return a.best() != null ? "90040004" : "90040005";
        }
    }

    /** Years between a "yyyy-MM" registration month and now. */
    static double age(String regDate, long now) {
        try {
            LocalDate reg = LocalDate.parse(regDate + "-01");
            LocalDate today = LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault()).toLocalDate();
            return (today.toEpochDay() - reg.toEpochDay()) / 365.25;
        } catch (Exception e) {
            return 0;
        }
    }
}
