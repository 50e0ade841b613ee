// Stand-in for the broker's trading server and its address lookup web service, which can't be had
// here. The trading server listens on 127.0.0.1:5003 (TCP, the app's protocol: requests end with
// '$', replies are one line each); the lookup listens on http://127.0.0.1:8503/ and answers the SOAP
// call ws_getIp (any POST path) and GET .../trade_<member>/server.inf. Accounts, symbols, prices,
// indices, lock parameters, holdings and candles come from a plain data file (server-data.txt beside
// this file); orders, fills, cancels, trades and changed passwords live in memory until stop().
//
// Start it from the repository root:  java stubs/server/TradeServer.java [data file] [plain]
// ("plain" greets with A|HB, the plain login, instead of A|HB|E, the AES login).
// Point the app's lookup at it with
//   -Dtrade.ws1=http://127.0.0.1:8503/trade_ws/server.php?wsdl
//   -Dtrade.ws2=http://127.0.0.1:8503/trade_ws/server.php?wsdl
//   -Dtrade.inf=http://127.0.0.1:8503/trade/
// Tests: TradeServer.start(dataFile, aesGreeting) ... stop(); `received` lists every request.

package com.daltezo.trade;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TradeServer {

    static final int TRADE_PORT = 5003;
    static final int LOOKUP_PORT = 8503;
    // The login's encodings, as the app's AES and encrypt classes apply them.
    static final String AES_KEY = "12345678912345678912345678912345";
    static final byte[] AES_IV = {6, 6, 4, 5, 5, 6, 7, 7, 5, 7, 6, 3, 5, 4, 6, 5};
    static final String XOR_KEY = "197010041977110219801208";
    static final List<String> SIDES = List.of("BUY", "LBUY", "LBUY-MF", "SELL", "SHORT");
    static final List<String> TYPES = List.of("LIMIT", "MARKET", "STOPLOSS", "MIT");

    /** Every request received: trade messages as sent (without the '$'), lookups as LOOKUP|SOAP|member or LOOKUP|INF|member. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    final boolean aesGreeting;
    final Map<String, String[]> members = new LinkedHashMap<>();
    final Map<String, String[]> locks = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final List<String[]> indices = new ArrayList<>();
    final Map<String, List<String>> candles = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    final SecureRandom random = new SecureRandom();
    String marketState = "OPENED";
    int nextOrder = 1001, nextTicket = 5001, nextSession = 1;
    ServerSocket listener;
    HttpServer lookup;
    Thread acceptor;

    static class Account {
        String id, password, type, title, member, pin, slpFlag, slp, expired, mf, mobile, email;
        double cash, credit, regPct, futPct, haircut;
        String regPolicy, futPolicy;
        List<String> clients = new ArrayList<>();
        Map<String, double[]> holdings = new TreeMap<>();
    }

    static class Book {
        String sym, mkt, flag = "0", time = "0";
        double close, open, high, low, ltp, bid, ask, turnover;
        long ltv, volume, bidVol, askVol, trades, seq;
    }

    static class Order {
        int no;
        String client, placer, side, mkt, sym, type, remarks, time;
        long qty, remaining;
        double price, trigger;
        boolean open = true, triggered = true;
        Book book;
    }

    static class Trade {
        int ticket;
        String account, sym, mkt, side, time;
        long qty;
        double price;
    }

    class Session {
        final Socket socket;
        final Writer out;
        Account account;
        String sessionId = "";
        final Set<String> list = new HashSet<>(), singles = new HashSet<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String line) {
            synchronized (out) {
                try {
                    out.write(line + "\n");
                    out.flush();
                } catch (IOException e) {
                    close(this);
                }
            }
        }
    }

    // ---------------------------------------------------------------- start, stop, data

    public static TradeServer start(String dataFile, boolean aesGreeting) throws IOException {
        TradeServer server = new TradeServer(dataFile, aesGreeting);
        server.listen();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server/server-data.txt", !(args.length > 1 && args[1].equals("plain")));
        System.out.println("Trading server on 127.0.0.1:" + TRADE_PORT + ", address lookup on http://127.0.0.1:" + LOOKUP_PORT + "/");
        Thread.currentThread().join();
    }

    TradeServer(String dataFile, boolean aesGreeting) throws IOException {
        this.aesGreeting = aesGreeting;
        for (String line : Files.readAllLines(Path.of(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "MEMBER": members.put(f[1].toLowerCase(Locale.ROOT), Arrays.copyOfRange(f, 2, 5)); break;
                case "MARKET": marketState = f[1]; break;
                case "LOCK": locks.put(f[1], Arrays.copyOfRange(f, 2, 5)); break;
                case "INDEX": indices.add(Arrays.copyOfRange(f, 1, 8)); break;
                case "HOLDING": accounts.get(f[1]).holdings.put(f[2], new double[]{num(f[3]), num(f[4])}); break;
                case "CANDLE": candles.computeIfAbsent(f[1], k -> new ArrayList<>()).add(String.join(",", Arrays.copyOfRange(f, 2, 7))); break;
                case "ACCOUNT": {
                    Account a = new Account();
                    a.id = f[1]; a.password = f[2]; a.type = f[3]; a.title = f[4]; a.member = f[5]; a.pin = f[6];
                    a.slpFlag = f[7]; a.slp = f[8]; a.expired = f[9]; a.mf = f[10]; a.mobile = f[11]; a.email = f[12];
                    a.cash = num(f[13]); a.credit = num(f[14]); a.regPct = num(f[15]); a.futPct = num(f[16]);
                    a.regPolicy = f[17]; a.futPolicy = f[18]; a.haircut = num(f[19]);
                    for (String c : f[20].split(",")) if (!c.isEmpty()) a.clients.add(c);
                    accounts.put(a.id, a);
                    break;
                }
                case "BOOK": {
                    Book b = new Book();
                    b.sym = f[1]; b.mkt = f[2]; b.close = num(f[3]); b.open = num(f[4]); b.high = num(f[5]); b.low = num(f[6]);
                    b.ltp = num(f[7]); b.ltv = (long) num(f[8]); b.time = f[9]; b.volume = (long) num(f[10]);
                    b.turnover = num(f[11]) * b.volume; b.bidVol = (long) num(f[12]); b.bid = num(f[13]);
                    b.ask = num(f[14]); b.askVol = (long) num(f[15]); b.flag = f[16];
                    books.put(b.sym + "|" + b.mkt, b);
                    break;
                }
                default: throw new IOException("Unknown record in " + dataFile + ": " + line);
            }
        }
    }

    void listen() throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress("127.0.0.1", TRADE_PORT));
        lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", LOOKUP_PORT), 0);
        lookup.createContext("/", exchange -> {
            try {
                lookup(exchange);
            } finally {
                exchange.close();
            }
        });
        lookup.start();
        acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Session s = new Session(listener.accept());
                    sessions.add(s);
                    Thread reader = new Thread(() -> read(s), "trade-session");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "trade-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            listener.close();
            acceptor.join(2000); // the port is free only once the accepting thread has let go of it
        } catch (IOException | InterruptedException ignored) {
        }
        lookup.stop(0);
        for (Session s : sessions) close(s);
    }

    void close(Session s) {
        sessions.remove(s);
        try {
            s.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Pushes one line to every logged-in client. */
    public void broadcast(String line) {
        for (Session s : sessions) if (s.account != null) s.send(line);
    }

    /** Sets the market state (OPENED, PRE_OPEN, SUSPENDED, ...) and tells every logged-in client. Orders are taken only while OPENED. */
    public synchronized void setMarketState(String state) {
        marketState = state;
        String[] kse = {"KSE100", "0", "0", "0", "0", "0", "0"};
        for (String[] index : indices) if (index[0].equals("KSE100")) kse = index;
        broadcast("~OrderPlace|REG|S|" + kse[1] + "|" + money(num(kse[1]) - num(kse[6])) + "|Regular market is " + state);
    }

    /** The account's current second-level password (~SL02 makes a new one and "sends" it to the mobile and e-mail). */
    public synchronized String secondLevelPassword(String id) {
        return accounts.get(id).slp;
    }

    // ---------------------------------------------------------------- address lookup

    void lookup(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<(?:\\w+:)?memberCode[^>]*>([^<]*)<").matcher(body);
            String member = m.find() ? m.group(1).trim() : "";
            received.add("LOOKUP|SOAP|" + member);
            String[] addresses = body.contains("ws_getIp") ? members.get(member.toLowerCase(Locale.ROOT)) : null;
            String inner = addresses != null
                    ? "<ns1:ws_getIpResponse><return>" + String.join("|", addresses) + "</return></ns1:ws_getIpResponse>"
                    : "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>Unknown member " + member.replaceAll("[<>&]", "") + "</faultstring></SOAP-ENV:Fault>";
            reply(ex, addresses != null ? 200 : 500, "text/xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"Vtrade\"><SOAP-ENV:Body>"
                            + inner + "</SOAP-ENV:Body></SOAP-ENV:Envelope>");
            return;
        }
        Matcher m = Pattern.compile(".*/trade_([^/]+)/server\\.inf").matcher(ex.getRequestURI().getPath());
        String[] addresses = null;
        if (m.matches()) {
            received.add("LOOKUP|INF|" + m.group(1));
            addresses = members.get(m.group(1).toLowerCase(Locale.ROOT));
        }
        if (addresses == null) reply(ex, 404, "text/plain", "Not found");
        else reply(ex, 200, "text/plain", String.join("\r\n", addresses) + "\r\n");
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- trade connection

    void read(Session s) {
        s.send(aesGreeting ? "A|HB|E" : "A|HB");
        try (Reader in = new InputStreamReader(s.socket.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder message = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                if (c != '$') {
                    message.append((char) c);
                    continue;
                }
                String text = message.toString();
                message.setLength(0);
                received.add(text);
                try {
                    handle(s, text);
                } catch (RuntimeException e) {
                    System.err.println("TradeServer: cannot handle " + text + ": " + e);
                }
            }
        } catch (IOException e) {
            // connection gone
        }
        close(s);
    }

    synchronized void handle(Session s, String text) {
        String[] f = text.trim().split("\\|", -1);
        String cmd = f[0];
        if (cmd.equals("~@@@")) {
            String[] login = aesDecrypt(f[1]).split("\\|", -1);
            login(s, login[0], login[1], login.length > 2 ? login[2] : "");
            return;
        }
        if (cmd.equals("~@@")) {
            login(s, f[1], f[2], f.length > 3 ? f[3] : "");
            return;
        }
        Account a = s.account;
        if (a == null) return;
        switch (cmd) {
            case "SYMBOLREQ":
                s.list.clear();
                for (String sym : f[1].split(",")) {
                    Book b = book(sym.trim().toUpperCase(Locale.ROOT), null);
                    if (b == null) continue;
                    s.list.add(b.sym + "|" + b.mkt);
                    s.send(feed(b));
                }
                break;
            case "1SREQ":
            case "ONESYMBOLREQ": {
                Book b = book(f[1].toUpperCase(Locale.ROOT), f[2]);
                if (b == null) break;
                s.singles.add(b.sym + "|" + b.mkt);
                s.send(feed(b));
                break;
            }
            case "~EODR": placeOrder(s, f); break;
            case "~ORDER": cancelOrder(s, f); break;
            case "~OUTSTANDING": s.send(outstanding(a, f[3])); break;
            case "~TLOG": tradeLog(s, a, f[2]); break;
            case "~EQUATION": if (allowed(a, f[1])) s.send(equation(accounts.get(f[1]))); break;
            case "~HOLDING": s.send(holdings(a, f[1])); break;
            case "~T25": s.send(movers(f[1])); break;
            case "~1MBO": {
                Book b = book(f[1].toUpperCase(Locale.ROOT), f[2]);
                if (b != null) s.send(depth(b, f[3].equals("MBO")));
                break;
            }
            case "~HGRAPH": {
                Book b = book(f[1].toUpperCase(Locale.ROOT), null);
                if (b != null) s.send("~HGRAPH|" + compress(graph(b)));
                break;
            }
            case "~CHANGEPWD":
            case "~CHANGEPIN": change(s, a, cmd.equals("~CHANGEPIN"), f); break;
            case "~SL02":
                a.slp = "";
                for (int i = 0; i < 6; i++) a.slp += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
                s.send("~SL02|" + a.mobile + "|" + a.email);
                break;
            case "~SL01":
                s.send(f[1].equals(s.sessionId) && f[2].equals(a.id) && xor(a.slp).equals(f[4]) ? "~SL01|01|Verified" : "~SL01|00|Invalid");
                break;
            case "~COMPANYINFO": s.send("~~COMPANYINFO|" + a.member); break;
            default: break; // ~HB and anything unknown need no answer
        }
    }

    void login(Session s, String id, String encodedPassword, String version) {
        Account a = accounts.get(id.trim().toUpperCase(Locale.ROOT));
        if (a == null || !xor(a.password).equals(encodedPassword)) {
            s.send("~LOGINFAIL|Invalid User ID or Password");
            return;
        }
        s.account = a;
        s.sessionId = String.format("%d%05d", System.currentTimeMillis(), nextSession++);
        s.send("~LOGINSUCCESS|" + a.type + "|" + a.title + "|" + a.member + "|" + xor(a.pin) + "|" + a.id + "|" + s.sessionId
                + "|" + a.expired + "|" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "|" + now()
                + "|" + a.slpFlag + "|" + a.mobile + "|" + a.email + "|" + (version.isEmpty() ? "0" : version) + "|" + a.mf);
        StringBuilder caps = new StringBuilder("~CAPSPARA|");
        locks.forEach((mkt, l) -> caps.append(mkt).append('|').append(String.join("|", l)).append('*'));
        s.send(caps + "$");
        StringBuilder symbols = new StringBuilder("~CSLST");
        for (Book b : books.values()) if (b.mkt.equals(mainMarket(b.sym))) symbols.append('|').append(b.sym);
        s.send(symbols.toString());
        s.send("~SYMDATACOMP");
        s.send(exchangeState());
        if (dealer(a)) {
            StringBuilder list = new StringBuilder("~TRADERLIST|");
            for (String c : a.clients) list.append(c).append('|').append(accounts.containsKey(c) ? accounts.get(c).title : c).append('*');
            s.send(list + "$");
            s.send("~TRADERLISTCOMP");
        }
    }

    void change(Session s, Account a, boolean pin, String[] f) {
        String what = pin ? "Pin" : "Password";
        String reason = null;
        if (!f[1].equalsIgnoreCase(a.id)) reason = "Invalid User ID";
        else if (!xor(pin ? a.pin : a.password).equals(f[5])) reason = "Old " + what + " is not correct";
        else if (!f[3].equals(f[4])) reason = "New and Confirm " + what + " do not match";
        else if (f[3].equals(f[5])) reason = "New and Old " + what + " can not be same";
        else if (pin ? unxor(f[3]).length() != 4 : f[3].isEmpty()) reason = what + " length is not valid";
        if (reason != null) {
            s.send("~CHANGEPWD|" + a.id + "|FAILED|" + reason);
            return;
        }
        if (pin) a.pin = unxor(f[3]);
        else {
            a.password = unxor(f[3]);
            a.expired = "N";
        }
        s.send("~CHANGEPWD|" + a.id + "|SUCCESS|" + what + " has been changed successfully");
    }

    // ---------------------------------------------------------------- orders

    void placeOrder(Session s, String[] f) {
        Account a = s.account;
        Order o = new Order();
        o.no = nextOrder++;
        // The app reads only BUY, LBUY, SELL and SHORT back (order messages, outstanding, trade log): an MF leverage buy is an LBUY.
        o.side = f[3].equalsIgnoreCase("LBUY-MF") ? "LBUY" : f[3].toUpperCase(Locale.ROOT);
        o.mkt = f[4].toUpperCase(Locale.ROOT);
        o.qty = o.remaining = f[5].matches("\\d{1,9}") ? Long.parseLong(f[5]) : 0;
        o.sym = f[6].toUpperCase(Locale.ROOT);
        o.price = num(f[7]);
        o.client = f[8].toUpperCase(Locale.ROOT);
        o.trigger = num(f[9]);
        o.remarks = f[11].replaceAll("[/;|*$]", "");
        o.placer = a.id;
        o.type = f[13].toUpperCase(Locale.ROOT);
        o.time = now();
        o.book = book(o.sym, o.mkt);
        boolean stop = o.type.equals("STOPLOSS") || o.type.equals("MIT");
        String reason = null;
        if (!f[1].equals(s.sessionId)) reason = "Invalid Session";
        else if (a.type.equals("V")) reason = "View Only Account";
        else if (o.book == null) reason = book(o.sym, null) == null ? "Invalid Symbol" : "Invalid Market";
        else if (!SIDES.contains(o.side)) reason = "Invalid Side";
        else if (!TYPES.contains(o.type)) reason = "Invalid Order Type";
        else if (o.qty <= 0) reason = "Invalid Quantity";
        else if (!o.type.equals("MARKET") && !withinLocks(o.book, o.price)) reason = "Price out of Lock Range";
        else if (stop && !withinLocks(o.book, o.trigger)) reason = "Invalid Trigger Price";
        else if (!allowed(a, o.client) || !accounts.containsKey(o.client)) reason = "Invalid Client";
        else if (!marketState.equals("OPENED")) reason = "Market is " + marketState;
        else if (o.type.equals("MARKET") && best(o.book, !buy(o.side))[1] <= 0) reason = "No Opposite Order";
        if (reason != null) {
            o.open = false;
            orderMessage(o, "R", 0, 0, reason);
            return;
        }
        if (o.type.equals("MARKET")) o.price = 0;
        String top = top(o.book);
        long volume = o.book.volume;
        o.triggered = !stop || triggers(o, last(o.book));
        orders.add(o);
        orderMessage(o, "I", 0, 0, "queued");
        if (o.triggered) match(o);
        if (o.open && o.type.equals("MARKET")) {
            o.open = false;
            orderMessage(o, "C", 0, 0, "canceled");
        }
        settle(o.book, top, volume);
    }

    void cancelOrder(Session s, String[] f) {
        int no = f.length > 13 && f[13].matches("\\d{1,9}") ? Integer.parseInt(f[13]) : -1;
        Order o = null;
        for (Order x : orders) if (x.no == no) o = x;
        String reason = null;
        if (!f[1].equals(s.sessionId)) reason = "Invalid Session";
        else if (o == null || !o.open) reason = "Order not found or already executed";
        else if (!o.placer.equals(s.account.id) && !allowed(s.account, o.client)) reason = "Order of another account";
        if (reason != null) {
            s.send("~OrderPlace|" + (o == null ? s.account.id : o.client) + "|RCX|" + s.account.id + "|" + (o == null ? "0" : o.type)
                    + "|Cancel Order Requested|" + no + "|" + gmt() + "|" + reason);
            return;
        }
        String top = top(o.book);
        o.open = false;
        orderMessage(o, "C", 0, 0, "canceled");
        settle(o.book, top, o.book.volume);
    }

    /** Fills the order against the best opposite price (resting orders first when better, else the book's own quote, which takes any quantity). */
    void match(Order o) {
        Book b = o.book;
        boolean buy = buy(o.side);
        while (o.open && o.remaining > 0) {
            Order best = null;
            for (Order r : orders)
                if (r.open && r.triggered && r.book == b && buy(r.side) != buy && !r.type.equals("MARKET")
                        && (best == null || (buy ? r.price < best.price : r.price > best.price))) best = r;
            double quote = buy ? b.ask : b.bid;
            boolean resting = best != null && (quote <= 0 || (buy ? best.price < quote : best.price > quote));
            double price = resting ? best.price : quote;
            if (price <= 0 || (!o.type.equals("MARKET") && (buy ? o.price < price - 1e-9 : o.price > price + 1e-9))) break;
            long qty = resting ? Math.min(o.remaining, best.remaining) : o.remaining;
            fill(o, qty, price);
            if (resting) fill(best, qty, price);
            if (b.volume == 0) b.open = b.high = b.low = price;
            b.high = Math.max(b.high, price);
            b.low = Math.min(b.low, price);
            b.ltp = price;
            b.ltv = qty;
            b.volume += qty;
            b.turnover += qty * price;
            b.trades++;
            b.time = now();
        }
    }

    void fill(Order o, long qty, double price) {
        o.remaining -= qty;
        o.open = o.remaining > 0;
        Trade t = new Trade();
        t.ticket = nextTicket++;
        t.account = o.client; t.sym = o.sym; t.mkt = o.mkt; t.side = o.side; t.qty = qty; t.price = price; t.time = now();
        trades.add(t);
        orderMessage(o, "E", qty, price, o.open ? "partially filled" : "filled");
    }

    /** After a change to the book: fires triggered stop/MIT orders, then feeds the subscribers (~FEED after a trade, ~HFEED when only the best bid/ask moved). */
    void settle(Book b, String top, long volume) {
        for (boolean again = true; again; ) {
            again = false;
            for (Order o : new ArrayList<>(orders))
                if (o.open && !o.triggered && o.book == b && triggers(o, last(b))) {
                    o.triggered = true;
                    match(o);
                    again = true;
                }
        }
        if (b.volume != volume) {
            b.seq++;
            publish(b, feed(b));
            broadcast(exchangeState());
        } else if (!top(b).equals(top)) {
            b.seq++;
            publish(b, "~HFEED|" + b.sym + "|" + b.mkt + "|" + top(b));
        }
    }

    static boolean triggers(Order o, double last) {
        boolean stopLoss = o.type.equals("STOPLOSS");
        return buy(o.side) == stopLoss ? last >= o.trigger : last <= o.trigger;
    }

    /** ~OrderPlace in the shape SetOrderMessage reads: 0 account, 1 kind, 4 qty, 5 price, 6 remaining, 7 fill qty, 8 fill price, 10 order no, 11 symbol, 12 GMT time, 13 state or reason, 14 side, 37 remarks. */
    void orderMessage(Order o, String kind, long qty, double price, String text) {
        String line = "~OrderPlace|" + o.client + "|" + kind + "|" + o.placer + "|" + o.type + "|" + o.qty + "|" + money(o.price)
                + "|" + o.remaining + "|" + qty + "|" + money(price) + "|" + (o.qty - o.remaining) + "|" + o.no + "|" + o.sym
                + "|" + gmt() + "|" + text + "|" + o.side + "|" + o.mkt + "|" + money(o.trigger) + "|" + o.time;
        if (!o.remarks.isEmpty()) line += "|".repeat(37 - 17) + o.remarks;
        for (Session s : sessions)
            if (s.account != null && (s.account.id.equals(o.placer) || s.account.id.equals(o.client))) s.send(line);
    }

    // ---------------------------------------------------------------- replies computed from the state

    String feed(Book b) {
        return "~FEED|" + b.sym + "|" + b.mkt + "|" + b.seq + "|" + b.flag + "|" + top(b) + "|" + money(b.ltp) + "|" + b.ltv + "|" + b.time
                + "|" + money(b.close) + "|" + money(b.turnover) + "|" + money(b.volume > 0 ? b.turnover / b.volume : 0)
                + "|" + money(b.high) + "|" + money(b.low) + "|" + money(change(b)) + "|" + b.volume + "|" + b.trades + "|" + money(b.open);
    }

    /** Best bid volume, bid, ask, ask volume: the book's quote together with the open orders resting in it. */
    String top(Book b) {
        double[] bid = best(b, true), ask = best(b, false);
        return (long) bid[0] + "|" + money(bid[1]) + "|" + money(ask[1]) + "|" + (long) ask[0];
    }

    double[] best(Book b, boolean buy) {
        double price = buy ? b.bid : b.ask, volume = price > 0 ? (buy ? b.bidVol : b.askVol) : 0;
        for (Order o : orders) {
            if (!o.open || !o.triggered || o.book != b || buy(o.side) != buy || o.type.equals("MARKET")) continue;
            if (price <= 0 || (buy ? o.price > price + 1e-9 : o.price < price - 1e-9)) {
                price = o.price;
                volume = o.remaining;
            } else if (Math.abs(o.price - price) < 1e-9) volume += o.remaining;
        }
        return new double[]{volume, price};
    }

    /** ~MBO/~MBP as setMbo_Mbp_in_table splits it: "~MBO|SYM;MKT;bid levels;p,q,n|...;ask levels;p,q,n|..." (MBP: n,q,p). */
    String depth(Book b, boolean byOrder) {
        StringBuilder line = new StringBuilder(byOrder ? "~MBO|" : "~MBP|").append(b.sym).append(';').append(b.mkt);
        for (boolean buy : new boolean[]{true, false}) {
            List<double[]> entries = new ArrayList<>(); // price, qty, orders
            double quote = buy ? b.bid : b.ask;
            if (quote > 0) entries.add(new double[]{quote, buy ? b.bidVol : b.askVol, 1});
            for (Order o : orders)
                if (o.open && o.triggered && o.book == b && buy(o.side) == buy && !o.type.equals("MARKET")) entries.add(new double[]{o.price, o.remaining, 1});
            Comparator<double[]> byPrice = Comparator.comparingDouble(e -> e[0]);
            entries.sort(buy ? byPrice.reversed() : byPrice); // stable: earlier orders first within a price
            if (!byOrder) {
                List<double[]> levels = new ArrayList<>();
                for (double[] e : entries) {
                    double[] last = levels.isEmpty() ? null : levels.get(levels.size() - 1);
                    if (last != null && Math.abs(last[0] - e[0]) < 1e-9) {
                        last[1] += e[1];
                        last[2]++;
                    } else levels.add(e.clone());
                }
                entries = levels;
            }
            entries = entries.subList(0, Math.min(10, entries.size()));
            line.append(';').append(entries.size()).append(';');
            if (entries.isEmpty()) line.append('0');
            for (double[] e : entries)
                line.append(byOrder ? money(e[0]) + "," + (long) e[1] + "," + (long) e[2] : (long) e[2] + "," + (long) e[1] + "," + money(e[0])).append('|');
        }
        return line.toString();
    }

    /** ~EXG-STAT;advances;declines;unchanged;then 7 fields an index: name;current;volume;value;high;low;change. */
    String exchangeState() {
        int up = 0, down = 0, same = 0;
        for (Book b : books.values()) {
            if (!b.mkt.equals(mainMarket(b.sym))) continue;
            double c = Math.round(change(b) * 100);
            if (c > 0) up++;
            else if (c < 0) down++;
            else same++;
        }
        StringBuilder line = new StringBuilder("~EXG-STAT;" + up + ";" + down + ";" + same);
        for (String[] index : indices) line.append(';').append(String.join(";", index));
        return line.toString();
    }

    /** Open orders of the account and its clients (no id) or of one allowed account: symbol|mkt|price|remaining|account|type|side|qty|filled|trigger|time|state|order no. */
    String outstanding(Account a, String id) {
        StringBuilder line = new StringBuilder("~OUTSTANDING|");
        id = id.toUpperCase(Locale.ROOT);
        for (Order o : orders) {
            if (!o.open || !(id.isEmpty() ? o.placer.equals(a.id) || allowed(a, o.client) : allowed(a, id) && o.client.equals(id))) continue;
            line.append(o.sym).append('|').append(o.mkt).append('|').append(money(o.price)).append('|').append(o.remaining).append('|')
                    .append(o.client).append('|').append(o.type).append('|').append(o.side).append('|').append(o.qty).append('|')
                    .append(o.qty - o.remaining).append('|').append(money(o.trigger)).append('|').append(o.time).append('|')
                    .append(o.triggered ? "Queued" : "Waiting").append('|').append(o.no).append('*');
        }
        return line + "$";
    }

    /** ~TRADELOG chunks (account|symbol|qty|rate|side|time|mkt|ticket rows, by symbol), only the last one ending the list, then ~TLOGCMP. */
    void tradeLog(Session s, Account a, String id) {
        String who = id.toUpperCase(Locale.ROOT);
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades) if (who.isEmpty() ? allowed(a, t.account) : allowed(a, who) && t.account.equals(who)) list.add(t);
        list.sort(Comparator.comparing((Trade t) -> t.sym).thenComparing(t -> t.mkt).thenComparingInt(t -> t.ticket));
        StringBuilder chunk = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Trade t = list.get(i);
            chunk.append(t.account).append('|').append(t.sym).append('|').append(t.qty).append('|').append(money(t.price)).append('|')
                    .append(t.side).append('|').append(t.time).append('|').append(t.mkt).append('|').append(t.ticket).append('*');
            if (i % 10 == 9 && i < list.size() - 1) {
                s.send("~TRADELOG|" + chunk);
                chunk.setLength(0);
            }
        }
        s.send("~TRADELOG|" + chunk + "$");
        s.send("~TLOGCMP");
    }

    /** Per symbol: session buys and sells, holding and the part of it sold, open orders (sells take from the holding first). */
    static class Position {
        String sym;
        long buy, sell, hold, holdSold, pendBuy, pendSell, holdPendSell;
        double buyAmt, sellAmt, holdRate, holdSoldAmt, pendBuyAmt, pendSellAmt;
    }

    Map<String, Position> positions(Account a) {
        Map<String, Position> map = new TreeMap<>();
        a.holdings.forEach((sym, h) -> {
            Position p = position(map, sym);
            p.hold = (long) h[0];
            p.holdRate = h[1];
        });
        for (Trade t : trades) {
            if (!t.account.equals(a.id)) continue;
            Position p = position(map, t.sym);
            if (buy(t.side)) {
                p.buy += t.qty;
                p.buyAmt += t.qty * t.price;
                continue;
            }
            long fromHolding = Math.min(t.qty, p.hold - p.holdSold);
            p.holdSold += fromHolding;
            p.holdSoldAmt += fromHolding * t.price;
            p.sell += t.qty - fromHolding;
            p.sellAmt += (t.qty - fromHolding) * t.price;
        }
        for (Order o : orders) {
            if (!o.open || !o.client.equals(a.id)) continue;
            Position p = position(map, o.sym);
            if (buy(o.side)) {
                p.pendBuy += o.remaining;
                p.pendBuyAmt += o.remaining * o.price;
                continue;
            }
            long fromHolding = Math.max(0, Math.min(o.remaining, p.hold - p.holdSold - p.holdPendSell));
            p.holdPendSell += fromHolding;
            p.pendSell += o.remaining - fromHolding;
            p.pendSellAmt += o.remaining * o.price;
        }
        return map;
    }

    static Position position(Map<String, Position> map, String sym) {
        return map.computeIfAbsent(sym, k -> {
            Position p = new Position();
            p.sym = k;
            return p;
        });
    }

    /** ~HOLDING rows as setPortfolio reads them: account|symbol|buy|sell|buy rate|sell rate|mkt|holding|pending buy|pending sell|holding rate|holding sold|its rate|holding pending sell|pending buy rate|pending sell rate|market price. */
    String holdings(Account a, String id) {
        StringBuilder line = new StringBuilder("~HOLDING|");
        id = id.toUpperCase(Locale.ROOT);
        if (allowed(a, id) && accounts.containsKey(id)) {
            for (Position p : positions(accounts.get(id)).values()) {
                line.append(id).append('|').append(p.sym).append('|').append(p.buy).append('|').append(p.sell).append('|')
                        .append(money(avg(p.buyAmt, p.buy))).append('|').append(money(avg(p.sellAmt, p.sell))).append('|')
                        .append(mainMarket(p.sym)).append('|').append(p.hold).append('|').append(p.pendBuy).append('|')
                        .append(p.pendSell).append('|').append(money(p.holdRate)).append('|').append(p.holdSold).append('|')
                        .append(money(avg(p.holdSoldAmt, p.holdSold))).append('|').append(p.holdPendSell).append('|')
                        .append(money(avg(p.pendBuyAmt, p.pendBuy))).append('|').append(money(avg(p.pendSellAmt, p.pendSell + p.holdPendSell)))
                        .append('|').append(money(last(book(p.sym, null)))).append('*');
            }
        }
        return line + "$";
    }

    /** ~EQUATION|id| then fields 1..19 as showNetEquity reads them. */
    String equation(Account a) {
        double holdSold = 0, securities = 0, pnlReg = 0, pnlFut = 0;
        Map<String, Double> exposure = new TreeMap<>(Map.of("ODL", 0.0, "REG", 0.0, "FUT", 0.0));
        for (Position p : positions(a).values()) {
            double price = last(book(p.sym, null));
            double pnl = p.sellAmt - p.buyAmt + (p.buy - p.sell) * price;
            if (p.sym.contains("-")) pnlFut += pnl;
            else pnlReg += pnl;
            holdSold += p.holdSoldAmt;
            securities += (p.hold - p.holdSold) * price;
        }
        for (Trade t : trades) if (t.account.equals(a.id) && buy(t.side)) exposure.merge(t.mkt, t.qty * t.price, Double::sum);
        for (Order o : orders) if (o.open && o.client.equals(a.id)) exposure.merge(o.mkt, o.remaining * o.price, Double::sum);
        double cash = a.cash + holdSold;
        double marginReg = a.regPolicy.equals("3") ? 0 : securities * (100 - a.haircut) / 100;
        double marginFut = a.futPolicy.equals("3") ? 0 : securities * (100 - a.haircut) / 100;
        double[] fields = {cash, a.credit, exposure.get("ODL"), exposure.get("REG"), exposure.get("FUT"), pnlReg, pnlFut, securities,
                marginReg, marginFut, a.regPct, a.futPct, num(a.regPolicy), num(a.futPolicy),
                cash + a.credit - exposure.get("ODL"),
                (cash + a.credit + pnlReg + marginReg) * 100 / a.regPct - exposure.get("REG"),
                (cash + a.credit + pnlFut + marginFut) * 100 / a.futPct - exposure.get("FUT"),
                exposure.get("ODL") + exposure.get("REG") + exposure.get("FUT"), holdSold};
        StringBuilder line = new StringBuilder("~EQUATION|").append(a.id);
        for (int i = 0; i < fields.length; i++) line.append('|').append(i >= 10 && i <= 13 ? String.valueOf((long) fields[i]) : money(fields[i]));
        return line.toString();
    }

    /** ~T25 rows symbol|change|change %|price|volume for VOLUME, GAINERS, LOSERS, UPPER (at the upper lock) or LOWER. */
    String movers(String kind) {
        List<Book> list = new ArrayList<>();
        for (Book b : books.values()) {
            if (!b.mkt.equals(mainMarket(b.sym))) continue;
            double c = change(b), price = last(b);
            if (kind.equals("VOLUME") ? b.volume > 0 : kind.equals("GAINERS") ? c > 0.004 : kind.equals("LOSERS") ? c < -0.004
                    : kind.equals("UPPER") ? b.ltp > 0 && price >= lock(b.mkt, b.close, true) - 1e-9
                    : kind.equals("LOWER") && b.ltp > 0 && price <= lock(b.mkt, b.close, false) + 1e-9) list.add(b);
        }
        Comparator<Book> order = kind.equals("VOLUME") ? Comparator.comparingLong((Book b) -> -b.volume)
                : Comparator.comparingDouble((Book b) -> change(b) / b.close);
        list.sort(kind.equals("LOSERS") || kind.equals("VOLUME") ? order : order.reversed());
        StringBuilder line = new StringBuilder("~T25|");
        for (Book b : list.subList(0, Math.min(25, list.size())))
            line.append(b.sym).append('|').append(money(change(b))).append('|').append(money(change(b) * 100 / b.close)).append('|')
                    .append(money(last(b))).append('|').append(b.volume).append('*');
        return line + "$";
    }

    /** The graph text before compression: symbol|market|candles|first|last|label,open,high,low,close*... with today's candle when the symbol traded. */
    String graph(Book b) {
        List<String> rows = new ArrayList<>(candles.getOrDefault(b.sym, List.of()));
        if (b.volume > 0 || rows.isEmpty())
            rows.add(LocalDate.now() + "," + money(b.volume > 0 ? b.open : b.close) + "," + money(b.volume > 0 ? b.high : b.close) + ","
                    + money(b.volume > 0 ? b.low : b.close) + "," + money(last(b)));
        String first = rows.get(0).split(",")[0], lastLabel = rows.get(rows.size() - 1).split(",")[0];
        return b.sym + "|" + b.mkt + "|" + rows.size() + "|" + first + "|" + lastLabel + "|" + String.join("*", rows) + "*";
    }

    // ---------------------------------------------------------------- helpers

    /** The book of a symbol in a market (null market: its main one); an odd-lot book starts empty at the regular close. */
    Book book(String sym, String mkt) {
        Book main = books.get(sym + "|" + mainMarket(sym));
        if (main == null) return null;
        if (mkt == null || mkt.equals(main.mkt)) return main;
        if (!mkt.equals("ODL") || main.mkt.equals("FUT")) return null;
        return books.computeIfAbsent(sym + "|ODL", k -> {
            Book b = new Book();
            b.sym = sym;
            b.mkt = "ODL";
            b.close = main.close;
            return b;
        });
    }

    boolean withinLocks(Book b, double price) {
        return price > 0 && price >= lock(b.mkt, b.close, false) - 1e-9 && price <= lock(b.mkt, b.close, true) + 1e-9;
    }

    /** The same lock price the app's LockHandler computes from the ~CAPSPARA parameters. */
    double lock(String mkt, double price, boolean upper) {
        String[] l = locks.getOrDefault(mkt, locks.get("REG"));
        double percent = num(upper ? l[0] : l[1]);
        int diff = Integer.parseInt(l[2]);
        double r = price * (upper ? 1 + percent / 100 : 1 - percent / 100);
        double bd = new BigDecimal(Math.round(r * 10000) / 10000.0).setScale(2, RoundingMode.HALF_DOWN).doubleValue();
        if (upper) return price + Math.max((bd > r ? bd - 0.01 : bd) - price, diff);
        return price - Math.max(price - (bd < r ? bd + 0.01 : bd), diff);
    }

    boolean allowed(Account a, String client) {
        return a.id.equals(client) || (dealer(a) && a.clients.contains(client));
    }

    static boolean dealer(Account a) {
        return a.type.equals("D") || a.type.equals("M") || a.type.equals("N");
    }

    static boolean buy(String side) {
        return side.equals("BUY") || side.equals("LBUY") || side.equals("LBUY-MF");
    }

    static String mainMarket(String sym) {
        return sym.contains("-") ? "FUT" : "REG";
    }

    static double last(Book b) {
        return b.ltp > 0 ? b.ltp : b.close;
    }

    static double change(Book b) {
        return b.ltp > 0 ? b.ltp - b.close : 0;
    }

    static double avg(double amount, long qty) {
        return qty > 0 ? amount / qty : 0;
    }

    void publish(Book b, String line) {
        for (Session s : sessions)
            if (s.account != null && (s.list.contains(b.sym + "|" + b.mkt) || s.singles.contains(b.sym + "|" + b.mkt))) s.send(line);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        String text = String.format(Locale.ROOT, "%.2f", value);
        return text.equals("-0.00") ? "0.00" : text;
    }

    static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    static String gmt() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMdd-HH:mm:ss.SSS"));
    }

    /** The app's password and PIN encoding: each character XORed with the key, as two hex digits. */
    static String xor(String text) {
        StringBuilder hex = new StringBuilder();
        for (int i = 1; i <= text.length(); i++)
            hex.append(String.format("%02X", text.charAt(i - 1) ^ XOR_KEY.charAt(i % XOR_KEY.length())));
        return hex.toString();
    }

    static String unxor(String hex) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; 2 * i <= hex.length(); i++)
            text.append((char) (Integer.parseInt(hex.substring(2 * i - 2, 2 * i), 16) ^ XOR_KEY.charAt(i % XOR_KEY.length())));
        return text.toString();
    }

    static String aesDecrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(AES_IV));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "|";
        }
    }

    /** The inverse of the app's Login.decompress: 4-byte little-endian length, gzip, Base64. */
    static String compress(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length()).array());
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
