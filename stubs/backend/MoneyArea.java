/*
 * Stand-in for the backend's money and rewards API (daily check-in, and later VIP, bag, mall, lucky
 * draw, activities and tasks): rules answered from what it holds, on the BackendStandIn's loopback server.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The daily check-in: the rewards of the days in a row (put on by a test, day 1 first) are listed by
 * /NewSign/status with the caller's run of days; /NewSign/signin gives the day's rewards once a day
 * (gold to the account's gold, anything else into the bag) and refuses a second check-in that day.
 * Tasks (put on by a test) are listed by /task/taskToList and done with /task/getTaskWorks for their gold,
 * as often as each can be done. VIP offers (put on by a test) are listed by /user/vipstate with the
 * caller's VIP state; /subscribe/buy buys the first with the caller's gold, /payx/gp/v1/subs/create opens an
 * unpaid store subscription order for the offer asked. The items a user got are
 * listed by /bag/homelist2, used with /bag/newChoseAttr and taken off with /bag/unChose. The mall's products
 * (put on by a test) are listed by type (/mall/menuList, /mall/productList) with how many the caller bought,
 * and bought with gold into the bag up to each product's limit per user (/mall/buyProduct);
 * the activity center's activities (put on by a test) are listed by /activityCenter/lists; the lucky draw's
 * prizes (put on by a test) are listed by /comdrawv2/drawinfo and drawn in turn for gold into the bag
 * (/comdrawv2/mallDraw); the daily discount (put on by a test) is answered to /user/optionalInfoV2 while it lasts.
 */
public class MoneyArea implements BackendStandIn.Area {

    private final BackendStandIn backend;

    /** The check-in days, day 1 first: each day's rewards (type "gold" or an item type, amount, image (its link), message). */
    final List<JSONArray> checkInRewards = new ArrayList<>();
    /** The days each user checked in (uid -> days). */
    final Map<String, TreeSet<LocalDate>> checkIns = new HashMap<>();
    /** The items each user owns (uid -> items), in the bag list's item form. */
    final Map<String, List<JSONObject>> bags = new HashMap<>();

    /** The tasks on offer, in the order added: id, title, desc, icon, gold (reward), times (a user can do it). */
    final List<JSONObject> tasks = new ArrayList<>();
    /** How many times each user did each task (uid -> task id -> times). */
    final Map<String, Map<String, Integer>> tasksDone = new HashMap<>();

    /** The VIP offers, first one first: product_id, price (the store's price text), gold (its price in coins), days. */
    final List<JSONObject> vipOffers = new ArrayList<>();
    /** The last day of each user's VIP (uid -> day); a user with none never was VIP. */
    final Map<String, LocalDate> vipUntil = new HashMap<>();
    /** The store subscription orders made (/payx/gp/v1/subs/create), by order id: order_id, product_id, uid, paid. */
    public final Map<String, JSONObject> subscriptionOrders = new java.util.LinkedHashMap<>();

    /**
     * The mall's products, in the order added: id, productType (also the bag type of what it gives), name, gold,
     * limits (how many one user may buy).
     */
    final List<JSONObject> mallProducts = new ArrayList<>();
    /** How many of each product each user bought (uid -> product id -> pieces). */
    final Map<String, Map<String, Integer>> mallBought = new HashMap<>();

    /** The activities of the activity center, in the order added: id, activity_id, name, url, status. */
    final List<JSONObject> activities = new ArrayList<>();

    /** The lucky draw's prizes, in the order added: award_id, name, type (the bag type it gives), value (pieces). */
    final List<JSONObject> prizes = new ArrayList<>();
    /** The costs in gold of a single draw and of ten draws, as a test sets them. */
    int drawPrice;
    int tenDrawPrice;
    /** How many prizes each user has drawn (uid -> draws): the next prize is the next one in turn. */
    final Map<String, Integer> draws = new HashMap<>();

    /** The daily discount a test puts on: dailyItemid (the coin product sold at it) and end (ms); null when none. */
    JSONObject dailyDiscount;

    MoneyArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The money area of a stand-in, for tests to put offers, prizes and tasks on. */
    public static MoneyArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof MoneyArea) {
                return (MoneyArea) area;
            }
        }
        return null;
    }

    /** Puts the reward of the next check-in day on (for tests): gold, or an item of a bag type ("3", ...), with no picture. */
    public synchronized void addCheckInReward(String type, int amount, String message) throws JSONException {
        addCheckInReward(type, amount, message, null);
    }

    /** Puts the reward of the next check-in day on (for tests), with its picture (as addToCheckInDay). */
    public synchronized void addCheckInReward(String type, int amount, String message, byte[] picture) throws JSONException {
        checkInRewards.add(new JSONArray());
        addToCheckInDay(checkInRewards.size(), type, amount, message, picture);
    }

    /**
     * Puts one more reward on a check-in day put on before (for tests, day 1 first): gold, or an item named name,
     * with its picture (an image file's bytes, served under /uploads/; none when null).
     */
    public synchronized void addToCheckInDay(int day, String type, int amount, String name, byte[] picture)
            throws JSONException {
        String img = "/uploads/check_in_reward_" + day + "_" + checkInRewards.get(day - 1).length() + ".png";
        if (picture != null) {
            backend.uploads.put(img, picture);
        }
        checkInRewards.get(day - 1).put(new JSONObject().put("type", type).put("amount", amount).put("message", name)
                .put("image", picture == null ? "" : backend.baseUrl() + img));
    }

    /** Puts a task on offer (for tests): done up to times times, each giving gold. */
    public synchronized void addTask(String id, String title, String desc, int gold, int times) throws JSONException {
        tasks.add(new JSONObject().put("id", id).put("title", title).put("desc", desc).put("icon", "")
                .put("gold", gold).put("times", times));
    }

    /** Puts a VIP offer on (for tests): days of VIP for a store price or for gold. */
    public synchronized void addVipOffer(String productId, String price, int gold, int days) throws JSONException {
        vipOffers.add(new JSONObject().put("product_id", productId).put("price", price).put("gold", gold)
                .put("days", days));
    }

    /**
     * Puts a product in the mall (for tests): an item of a product type (3 a head frame, ...) for gold, of which
     * one user may buy at most limits pieces.
     */
    public synchronized void addMallProduct(int id, int productType, String name, int gold, int limits) throws JSONException {
        mallProducts.add(new JSONObject().put("id", id).put("productType", productType).put("name", name)
                .put("gold", gold).put("limits", limits));
    }

    /**
     * Puts an activity in the activity center (for tests): its name, the page it opens and its status (1 marks
     * it with the icon's dot).
     */
    public synchronized void addActivity(String name, String url, int status) throws JSONException {
        activities.add(new JSONObject().put("id", activities.size() + 1)
                .put("activity_id", String.valueOf(activities.size() + 1)).put("name", name).put("url", url)
                .put("status", status));
    }

    /** Puts a prize in the lucky draw (for tests): pieces of an item of a bag type. */
    public synchronized void addPrize(String awardId, String name, String type, int value) throws JSONException {
        prizes.add(new JSONObject().put("award_id", awardId).put("name", name).put("type", type).put("value", value));
    }

    /** Sets what a single draw and ten draws cost in gold (for tests). */
    public synchronized void setDrawPrices(int one, int ten) {
        drawPrice = one;
        tenDrawPrice = ten;
    }

    /** Puts the daily discount on (for tests): a coin product (its product_id) sold at it for the given seconds. */
    public synchronized void setDailyDiscount(String productId, long seconds) throws JSONException {
        dailyDiscount = new JSONObject().put("dailyItemid", productId).put("end", System.currentTimeMillis() + seconds * 1000);
    }

    /** The daily discount as /user/optionalInfoV2 answers it: active (1) with its product and seconds left, else 0. */
    synchronized JSONObject dailyDiscount() throws JSONException {
        long left = dailyDiscount == null ? 0 : (dailyDiscount.getLong("end") - System.currentTimeMillis()) / 1000;
        return left <= 0 ? new JSONObject().put("activeStatus", 0) : new JSONObject().put("activeStatus", 1)
                .put("activeCountdown", left).put("dailyItemid", dailyDiscount.getString("dailyItemid"));
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/NewSign/status":
                return checkInStatus(backend.callerOf(params));
            case "/NewSign/signin":
                return checkIn(backend.callerOf(params));
            case "/task/taskToList":
                return taskList(backend.callerOf(params));
            case "/task/getTaskWorks":
                return doTask(backend.callerOf(params), params.get("tid"));
            case "/user/vipstate":
                return vipState(backend.callerOf(params));
            case "/subscribe/buy":
                return buyVip(backend.callerOf(params));
            case "/payx/gp/v1/subs/create":
                return createSubscriptionOrder(backend.callerOf(params), params.get("product_id"));
            case "/bag/homelist2":
                return bagList(backend.callerOf(params));
            case "/bag/newChoseAttr":
                return useItem(backend.callerOf(params), params.get("attr_id"));
            case "/bag/unChose":
                return takeOff(backend.callerOf(params), params.get("attr_id"));
            case "/mall/menuList":
                return mallMenu();
            case "/mall/productList":
                return mallProducts(backend.callerOf(params), params.get("productType"));
            case "/mall/buyProduct":
                return buyProduct(backend.callerOf(params), params.get("productId"), params.get("productNum"));
            case "/activityCenter/lists":
                return activityList();
            case "/comdrawv2/drawinfo":
                return drawInfo();
            case "/comdrawv2/mallDraw":
                return draw(backend.callerOf(params), params.get("cnt"));
            default:
                return null;
        }
    }

    /** The days in a row the user checked in, up to today (when checked in today) or yesterday. */
    private int runOfDays(String uid) {
        TreeSet<LocalDate> days = checkIns.get(uid);
        if (days == null) {
            return 0;
        }
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int run = 0;
        while (days.contains(day)) {
            run++;
            day = day.minusDays(1);
        }
        return run;
    }

    /** The caller's check-in state and the days' rewards (CheckInStatusInfo's fields). */
    private JSONObject checkInStatus(String uid) throws JSONException {
        if (uid == null || !backend.users.containsKey(uid)) {
            return BackendStandIn.error(402, "token error");
        }
        TreeSet<LocalDate> days = checkIns.get(uid);
        boolean signed = days != null && days.contains(LocalDate.now());
        int run = runOfDays(uid);
        JSONArray gifts = new JSONArray();
        for (JSONArray rewards : checkInRewards) {
            JSONArray detail = new JSONArray();
            for (int i = 0; i < rewards.length(); i++) {
                JSONObject reward = rewards.getJSONObject(i);
                detail.put(new JSONObject().put("type", reward.get("type")).put("image", reward.get("image"))
                        .put("amount", reward.get("amount")).put("expire", 0).put("desc", reward.get("message")));
            }
            gifts.put(new JSONObject(rewards.getJSONObject(0).toString()).put("detail", detail));
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject data = new JSONObject().put("is_signed", signed ? 1 : 0)
                .put("remain_time", ChronoUnit.SECONDS.between(now, now.toLocalDate().plusDays(1).atStartOfDay()))
                .put("count", checkInRewards.isEmpty() ? run : run % checkInRewards.size())
                .put("discontinuity", run == 0 && days != null && !days.isEmpty() ? 1 : 0)
                .put("title", "").put("subtitle", "").put("new_user", days == null ? 1 : 0).put("gift_list", gifts);
        return BackendStandIn.ok(data);
    }

    /**
     * Checks the caller in for today and gives the day's rewards, each with the category the check-in result
     * reads for its kind; a second check-in today is refused (4011).
     */
    private JSONObject checkIn(String uid) throws JSONException {
        if (uid == null || !backend.users.containsKey(uid)) {
            return BackendStandIn.error(402, "token error");
        }
        if (!checkIns.containsKey(uid)) {
            checkIns.put(uid, new TreeSet<LocalDate>());
        }
        if (checkIns.get(uid).contains(LocalDate.now())) {
            return BackendStandIn.error(4011, "already checked in today");
        }
        int day = runOfDays(uid);
        checkIns.get(uid).add(LocalDate.now());
        JSONArray gifts = new JSONArray();
        JSONArray rewards = checkInRewards.isEmpty() ? new JSONArray()
                : checkInRewards.get(day % checkInRewards.size());
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = rewards.getJSONObject(i);
            grant(uid, reward.getString("type"), reward.getInt("amount"), reward.getString("message"));
            gifts.put(new JSONObject().put("type", reward.get("type")).put("image", reward.get("image"))
                    .put("amount", reward.get("amount")).put("expire", 0)
                    .put("category", category(reward.getString("type")))
                    .put("status", new JSONObject().put("star", 0).put("is_limit", 0)));
        }
        return BackendStandIn.ok(new JSONObject().put("is_signed", 1).put("count", day + 1).put("gift_list", gifts)
                .put("video_info", new JSONArray()));
    }

    /**
     * The category CheckInResultDialog reads for a reward's kind: "coin" for gold, "coin_gift" for an item of
     * the bag's gift tab (types 0, 2, 6, 22), "barrage" for one of its free bullet comment tab (13, 24, 25);
     * other items have no tip of their own and keep their type.
     */
    private static String category(String type) {
        return "gold".equals(type) ? "coin" : type.matches("0|2|6|22") ? "coin_gift"
                : type.matches("13|24|25") ? "barrage" : type;
    }

    /** The caller's VIP state (0 never, 1 VIP, 2 expired), its last day and the offers (VipStateInfo's fields). */
    private JSONObject vipState(String uid) throws JSONException {
        if (uid == null || !backend.users.containsKey(uid)) {
            return BackendStandIn.error(402, "token error").put("code", 402);
        }
        LocalDate until = vipUntil.get(uid);
        JSONArray list = new JSONArray();
        for (JSONObject offer : vipOffers) {
            String coins = offer.getInt("gold") + " coins";
            list.put(new JSONObject().put("product_id", offer.get("product_id")).put("gold", offer.get("gold"))
                    .put("coinCast", offer.get("gold")).put("moneydesc", offer.get("price"))
                    .put("moneyCast", offer.get("price")).put("moneyDescGp", offer.get("price"))
                    .put("moneyDescGold", coins).put("moneyDescGoldOrGp", offer.get("price") + " / " + coins));
        }
        JSONObject data = new JSONObject().put("vipState", until == null ? 0 : until.isBefore(LocalDate.now()) ? 2 : 1)
                .put("deadline", until == null ? "" : until.toString()).put("list", list);
        return BackendStandIn.ok(data).put("code", 0);
    }

    /**
     * Buys the first VIP offer with the caller's gold: status 1 and the days added when the gold is enough,
     * status 2 with the gold unchanged when it is not; remineValue is the gold left.
     */
    private JSONObject buyVip(String uid) throws JSONException {
        if (uid == null || !backend.users.containsKey(uid) || vipOffers.isEmpty()) {
            return BackendStandIn.error(500, "no such offer");
        }
        JSONObject offer = vipOffers.get(0);
        JSONObject user = backend.users.get(uid);
        int gold = user.optInt("gold");
        if (gold < offer.getInt("gold")) {
            return BackendStandIn.ok(new JSONObject().put("status", 2).put("remineValue", gold));
        }
        user.put("gold", gold - offer.getInt("gold"));
        LocalDate from = vipUntil.containsKey(uid) && !vipUntil.get(uid).isBefore(LocalDate.now())
                ? vipUntil.get(uid) : LocalDate.now().minusDays(1);
        vipUntil.put(uid, from.plusDays(offer.getInt("days")));
        return BackendStandIn.ok(new JSONObject().put("status", 1).put("remineValue", gold - offer.getInt("gold")));
    }

    /**
     * Opens an unpaid store subscription order for the VIP offer of the product asked (order_id, product_id);
     * an error when no offer has that product.
     */
    private JSONObject createSubscriptionOrder(String uid, String productId) throws JSONException {
        for (JSONObject offer : vipOffers) {
            if (offer.getString("product_id").equals(productId)) {
                String id = "subs-" + (subscriptionOrders.size() + 1);
                subscriptionOrders.put(id, new JSONObject().put("order_id", id).put("product_id", productId)
                        .put("uid", uid).put("paid", false));
                return BackendStandIn.ok(new JSONObject().put("order_id", id).put("product_id", productId));
            }
        }
        return BackendStandIn.error(500, "no such product");
    }

    /** The mall's menu: one entry per product type held, in the order first added. */
    private JSONObject mallMenu() throws JSONException {
        JSONArray menu = new JSONArray();
        java.util.Set<Integer> types = new java.util.LinkedHashSet<>();
        for (JSONObject product : mallProducts) {
            if (types.add(product.getInt("productType"))) {
                menu.put(new JSONObject().put("productType", product.getInt("productType")));
            }
        }
        return BackendStandIn.ok(new JSONObject().put("menuList", menu));
    }

    /**
     * The products of one type (MallProductsMessage's fields), without stock or expiry (-1), each with its limit
     * and how many the caller bought (myLimit).
     */
    private JSONObject mallProducts(String uid, String productType) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject product : mallProducts) {
            if (String.valueOf(product.getInt("productType")).equals(productType)) {
                list.put(new JSONObject(product.toString()).put("old_gold", product.get("gold")).put("reserve", -1)
                        .put("myLimit", bought(uid, product)).put("expiration", -1)
                        .put("introduce", product.get("name"))
                        .put("icon", "").put("detail_icon", ""));
            }
        }
        return BackendStandIn.ok(new JSONObject().put("list", list));
    }

    /** How many pieces of a product a user bought. */
    private int bought(String uid, JSONObject product) {
        Map<String, Integer> counts = mallBought.get(uid);
        Integer count = counts == null ? null : counts.get(product.optString("id"));
        return count == null ? 0 : count;
    }

    /**
     * Buys productNum of a product with the caller's gold into the bag: status 1 when the gold is enough,
     * status 2 with the gold unchanged when it is not, status 3 when the pieces would pass the product's limit;
     * curValue is the gold left, myLimit the pieces the caller has bought.
     */
    private JSONObject buyProduct(String uid, String productId, String productNum) throws JSONException {
        JSONObject product = null;
        for (JSONObject p : mallProducts) {
            product = String.valueOf(p.getInt("id")).equals(productId) ? p : product;
        }
        if (uid == null || !backend.users.containsKey(uid) || product == null) {
            return BackendStandIn.error(500, "no such product");
        }
        int count = productNum == null ? 1 : Math.max(Integer.parseInt(productNum), 1);
        JSONObject user = backend.users.get(uid);
        int gold = user.optInt("gold");
        int bought = bought(uid, product);
        JSONObject data = new JSONObject(product.toString()).put("old_gold", product.get("gold")).put("reserve", -1)
                .put("myLimit", bought).put("expiration", -1);
        if (bought + count > product.getInt("limits")) {
            return BackendStandIn.ok(data.put("status", 3).put("curValue", gold));
        }
        if (gold < product.getInt("gold") * count) {
            return BackendStandIn.ok(data.put("status", 2).put("curValue", gold));
        }
        user.put("gold", gold - product.getInt("gold") * count);
        grant(uid, String.valueOf(product.getInt("productType")), count, product.getString("name"));
        if (!mallBought.containsKey(uid)) {
            mallBought.put(uid, new HashMap<String, Integer>());
        }
        mallBought.get(uid).put(product.optString("id"), bought + count);
        return BackendStandIn.ok(data.put("status", 1).put("curValue", gold - product.getInt("gold") * count)
                .put("myLimit", bought + count));
    }

    /**
     * The activities (ActivityListRequest's fields): web-page activities (template 4) with the status each was
     * added with, each running from a day ago for a week.
     */
    private JSONObject activityList() throws JSONException {
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis() / 1000L;
        for (JSONObject activity : activities) {
            list.put(new JSONObject(activity.toString()).put("template_id", "").put("area", "").put("type", 0)
                    .put("start_time", now - 86400).put("end_time", now + 6 * 86400).put("icon", "")
                    .put("template_type", 4));
        }
        return BackendStandIn.ok(list);
    }

    /** The lucky draw: its prizes and the two draws (1 and 10) with their costs (LuckyDrawInfoRequest's fields). */
    private JSONObject drawInfo() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject prize : prizes) {
            list.put(new JSONObject().put("award_id", prize.get("award_id")).put("name", prize.get("name"))
                    .put("img", "").put("price", 0).put("type", Integer.parseInt(prize.getString("type"))));
        }
        return BackendStandIn.ok(new JSONObject().put("drawDescription", "").put("act_id", "mall")
                .put("drawCount", new JSONArray().put(new JSONObject().put("chance", 1).put("value", drawPrice))
                        .put(new JSONObject().put("chance", 10).put("value", tenDrawPrice)))
                .put("prizeList", list));
    }

    /**
     * cnt draws (1 or 10) for their gold: each gives the next prize in turn into the bag; returnGold is the
     * gold left. Refused (500) when the gold is too little or there is no prize.
     */
    private JSONObject draw(String uid, String cnt) throws JSONException {
        int count = "10".equals(cnt) ? 10 : 1;
        int cost = count == 10 ? tenDrawPrice : drawPrice;
        JSONObject user = uid == null ? null : backend.users.get(uid);
        if (user == null || prizes.isEmpty() || user.optInt("gold") < cost) {
            return BackendStandIn.error(500, "no draw");
        }
        user.put("gold", user.optInt("gold") - cost);
        JSONArray won = new JSONArray();
        for (int i = 0; i < count; i++) {
            int n = draws.containsKey(uid) ? draws.get(uid) : 0;
            draws.put(uid, n + 1);
            JSONObject prize = prizes.get(n % prizes.size());
            grant(uid, prize.getString("type"), prize.getInt("value"), prize.getString("name"));
            won.put(new JSONObject().put("award_id", prize.get("award_id")).put("name", prize.get("name"))
                    .put("img", "").put("price", 0).put("type", Integer.parseInt(prize.getString("type")))
                    .put("value", prize.get("value")));
        }
        return BackendStandIn.ok(new JSONObject().put("returnGold", user.optInt("gold")).put("drawList", won));
    }

    /** How many times uid did the task. */
    private int timesDone(String uid, String taskId) {
        Map<String, Integer> done = tasksDone.get(uid);
        return done == null || !done.containsKey(taskId) ? 0 : done.get(taskId);
    }

    /** The tasks (TaskListResult's fields), pacecount being how many times the caller can still do each. */
    private JSONObject taskList(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject task : tasks) {
            list.put(new JSONObject().put("id", task.get("id")).put("title", task.get("title"))
                    .put("desc", task.get("desc")).put("icon", task.get("icon")).put("gold", task.get("gold"))
                    .put("pacecount", Math.max(task.getInt("times") - timesDone(uid, task.getString("id")), 0)));
        }
        return BackendStandIn.ok(list);
    }

    /** The caller did a task: counted, and its gold given; refused when it is done as often as it can be. */
    private JSONObject doTask(String uid, String taskId) throws JSONException {
        for (JSONObject task : tasks) {
            if (task.getString("id").equals(taskId) && uid != null && backend.users.containsKey(uid)) {
                if (timesDone(uid, taskId) >= task.getInt("times")) {
                    return BackendStandIn.error(500, "task done");
                }
                if (!tasksDone.containsKey(uid)) {
                    tasksDone.put(uid, new HashMap<String, Integer>());
                }
                tasksDone.get(uid).put(taskId, timesDone(uid, taskId) + 1);
                backend.giveGold(uid, task.getInt("gold"));
                return BackendStandIn.ok(new JSONObject().put("gold", task.getInt("gold")));
            }
        }
        return BackendStandIn.error(500, "no such task");
    }

    /**
     * Gives a user gold (type "gold"), or amount pieces of an item into the bag: type is then the bag's item
     * type (3 a head frame, 12 a chat bubble, ...) and name the item's name; pieces of one item add up.
     */
    void grant(String uid, String type, int amount, String name) throws JSONException {
        if ("gold".equals(type)) {
            backend.giveGold(uid, amount);
            return;
        }
        if (!bags.containsKey(uid)) {
            bags.put(uid, new ArrayList<JSONObject>());
        }
        for (JSONObject item : bags.get(uid)) {
            if (item.getString("name").equals(name) && item.getInt("type") == Integer.parseInt(type)) {
                item.put("pCount", item.getInt("pCount") + amount);
                return;
            }
        }
        bags.get(uid).add(new JSONObject().put("id", String.valueOf(bags.get(uid).size() + 1)).put("name", name)
                .put("type", Integer.parseInt(type)).put("pCount", amount).put("img", "").put("content", name)
                .put("effect", 0).put("consumeType", 0).put("countDownTime", -1).put("showCountDown", 0)
                .put("delayValue", -1).put("chosen", 0).put("url", "").put("expiration", 0).put("view_style", -1));
    }

    /** The caller's items, grouped by type (BagHomeListRequest's form). */
    private JSONObject bagList(String uid) throws JSONException {
        Map<Integer, JSONArray> byType = new java.util.TreeMap<>();
        if (uid != null && bags.containsKey(uid)) {
            for (JSONObject item : bags.get(uid)) {
                if (!byType.containsKey(item.getInt("type"))) {
                    byType.put(item.getInt("type"), new JSONArray());
                }
                byType.get(item.getInt("type")).put(item);
            }
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<Integer, JSONArray> group : byType.entrySet()) {
            data.put(new JSONObject().put("type", String.valueOf(group.getKey())).put("item_info", group.getValue()));
        }
        return BackendStandIn.ok(data).put("curLevel", 0);
    }

    /**
     * Uses (chooses) one of the caller's items: an item used up on use (consumeType 1) loses a piece, any
     * other becomes the chosen one of its type; answers the item (AttrDetailRequest's fields).
     */
    private JSONObject useItem(String uid, String itemId) throws JSONException {
        JSONObject used = bagItem(uid, itemId);
        if (used == null) {
            return BackendStandIn.error(500, "no such item");
        }
        List<JSONObject> items = bags.get(uid);
        if (used.getInt("consumeType") == 1) {
            used.put("pCount", used.getInt("pCount") - 1);
            if (used.getInt("pCount") <= 0) {
                items.remove(used);
            }
        } else {
            for (JSONObject item : items) {
                if (item.getInt("type") == used.getInt("type")) {
                    item.put("chosen", item == used ? 1 : 0);
                }
            }
        }
        return itemAnswer(used);
    }

    /** Takes off one of the caller's items: it is chosen no more; answers the item (UnchoseAttrRequest's fields). */
    private JSONObject takeOff(String uid, String itemId) throws JSONException {
        JSONObject item = bagItem(uid, itemId);
        if (item == null) {
            return BackendStandIn.error(500, "no such item");
        }
        item.put("chosen", 0);
        return itemAnswer(item);
    }

    /** The caller's item of this id in the bag, or null. */
    private JSONObject bagItem(String uid, String itemId) throws JSONException {
        List<JSONObject> items = uid == null ? null : bags.get(uid);
        JSONObject found = null;
        for (int i = 0; items != null && i < items.size(); i++) {
            found = items.get(i).getString("id").equals(itemId) ? items.get(i) : found;
        }
        return found;
    }

    /** An item as the use and take-off answers give it: id, type, img and effect. */
    private static JSONObject itemAnswer(JSONObject item) throws JSONException {
        return BackendStandIn.ok(new JSONObject().put("id", item.get("id")).put("type", item.get("type"))
                .put("img", item.get("img")).put("effect", item.get("effect")));
    }
}
