// Part of the stand-in backend server (real work): the wallet and identity state shared by the
// my-account and left groups (MyAccountEndpoints, LeftEndpoints) of one server: each user's wallet
// (balance in fen, pay password, wrong-password count, lock; DiscoverEndpoints credits drawn red packets),
// the transactions, the real-name verification records and the professional certification records.
// Seeded from the data file's "wallets", "trades" and "userAuths" keys.
package stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountState {

    private static final Map<State, AccountState> ALL = new WeakHashMap<State, AccountState>();

    public static class Wallet {
        public long userId;
        /** In fen (1/100 yuan). */
        public long balance;
        /** Smallest withdrawal, in yuan. */
        public double minAmount = 1.0;
        /** 0 normal, 1 locked (3 wrong pay passwords), 2 frozen. */
        public int status;
        public String payPassword;
        public int wrongCount;
        /** A WeChat account bound for withdrawals (otherwise the app authorizes one first). */
        public boolean wxBound;
        /** Set by a passed real-name check (realNamePayPwd); allows one pay password update. */
        public boolean resetAllowed;
    }

    /** As the app's JiaoYiListBean.JiaoYiDetailBean reads it. */
    public static class Trade {
        public int id;
        public long userId;
        /** 0 in progress, 1 done, 2 failed. */
        public int status;
        public String tradeAmount;
        public long tradeTime;
        public String tradeType;
        /** 1 income (+), 2 expense (-). */
        public int transactionType;
    }

    /** Real-name verification, as UserRenZhengInfoBean reads it. */
    public static class Auth {
        public long userId;
        /** 0 none, 1 in review, 2 refused, 3 passed. */
        public int authStatus;
        public String failMessage;
        public String realName;
        public String idNo;
        public String phone;
        public int countryCode = 86;
        public String idImg1;
        public String idImg2;
    }

    /** Professional certification, as UserProfessionInfoBean reads it. */
    public static class Career {
        public long userId;
        /** 0 refused, 1 passed, 2 in review. */
        public int status;
        public String career;
        public String idImg;
        public String vcardImg;
    }

    public final Map<Long, Wallet> wallets = new LinkedHashMap<Long, Wallet>();
    public final List<Trade> trades = new ArrayList<Trade>();
    public final Map<Long, Auth> auths = new LinkedHashMap<Long, Auth>();
    public final Map<Long, Career> careers = new LinkedHashMap<Long, Career>();
    private int nextTradeId = 1;

    /** The account state of this server (made on first use from the data file). */
    public static AccountState of(State state) {
        synchronized (ALL) {
            AccountState a = ALL.get(state);
            if (a == null) {
                a = new AccountState(state);
                ALL.put(state, a);
            }
            return a;
        }
    }

    private AccountState(State state) {
        for (JsonElement e : state.array("wallets")) {
            Wallet w = Reply.GSON.fromJson(e, Wallet.class);
            wallets.put(w.userId, w);
        }
        for (JsonElement e : state.array("trades")) {
            Trade t = Reply.GSON.fromJson(e, Trade.class);
            trades.add(t);
            nextTradeId = Math.max(nextTradeId, t.id + 1);
        }
        for (JsonElement e : state.array("userAuths")) {
            Auth a = Reply.GSON.fromJson(e, Auth.class);
            auths.put(a.userId, a);
        }
    }

    /** The user's wallet, an empty one on first use. */
    public Wallet wallet(long userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = new Wallet();
            w.userId = userId;
            wallets.put(userId, w);
        }
        return w;
    }

    /** The user's verification record, a blank one (status 0) on first use. */
    public Auth auth(long userId) {
        Auth a = auths.get(userId);
        if (a == null) {
            a = new Auth();
            a.userId = userId;
            auths.put(userId, a);
        }
        return a;
    }

    /** Adds a transaction; amount in fen. */
    public Trade addTrade(long userId, long amountFen, String type, int transactionType, int status) {
        Trade t = new Trade();
        t.id = nextTradeId++;
        t.userId = userId;
        t.tradeAmount = yuan(amountFen);
        t.tradeTime = System.currentTimeMillis();
        t.tradeType = type;
        t.transactionType = transactionType;
        t.status = status;
        trades.add(t);
        return t;
    }

    /** Fen as a yuan string with two decimals, e.g. 1234 -> "12.34". */
    public static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
