/*
 * GameServer.java - STAND-IN for the Defend & Conquer game server (the real game and its rules are not rebuilt).
 * TCP on 127.0.0.1, the client's wire format, all state in memory, requests logged on stdout.
 * Request values are URL-decoded, as the client URL-encodes its free text.
 * Start:  java stubs/GameServer.java [PORT] [DAILY]   (default port 7777; DAILY = dollars purchasable today, default 50)
 * Pre-made accounts (user/password -> nation/nation password; security question 1 or 2, answer in brackets):
 *   admin/admin -> Overseers/overseers, administrator [admin];  wildling/wildling -> Wildlings/wild, 4 tiles [wild]
 * Fixed rules (every answer is computed from this state and the request):
 * - World 40x40 (x,y 0..39). Mountains where (7x+11y)%17==0, and outside the world; never taken. Orbs (type "goal",
 *   value = orb number) at (10,10) (29,10) (10,29) (29,29) worth $5 and (20,20) worth $10. Tile flag = fortification, kind 0.
 * - View: zoom 0/1/2 = 20x15/40x30/80x60 tiles, origin = centre-(w/2,h/2), centre kept in the world, pans move half a
 *   view. Zoomed out maps add event_map_images 200x150 (a quarter of the map) zoom<z>_<cx>_<cy>_<1..4>.swf. Changed tiles go to every player who sees
 *   them (event_partial_map, or event_full_map when an offset does not fit S(1)). Nation label = its first tile.
 * - mcaction 1: empty tile -> settled (event_process 2 s); enemy tile -> event_battle (4 s): fortification 0 wins the
 *   tile, else the fortification drops by 1. Own/allied tiles refused. 10 with x2/y2: the first empty tile of the
 *   rectangle next to our land (else the first empty one) settled as with 1; Repeat walks the rest. 2: own tile fortification +1 (max 9, 3 s). 3: own tile emptied (1 s). 4: owner's
 *   event_nation_info. 5/6/7: zoom in/out/none, centre = click. 8: invite the owner (accepts its invitation if any).
 *   10 + radius (admin): tiles within radius 0..10 (square) emptied.
 * - New nation: one empty tile near (3+13id%34, 3+23id%34). Points 10/tile + 25/orb, level 1+points/50 (level -1 =
 *   unknown in nation info when 3+ levels above the viewer). Member points +1 per tile taken. An orb taken adds its
 *   value to prize and lifetime winnings. Losing the last tile in battle: rebirth (techs back to #1), event_rebirth
 *   and event_fealty_request from the conqueror; swear_fealty sets the member's title "Sworn to X".
 * - Techs 1..379, all know #1; weapons 1,6,9,18,32,33,38,39,40. Research list = 8 lowest unknown ids, purchase list =
 *   next 4 at 50+5*id credits; a purchase is a temporary asset for 3600 s. Every 3 tiles taken finish the research,
 *   then the goal becomes the research. 250 starting credits, 100 credits per $1, $50 per day, sponsorship id 1 for all,
 *   ally weapon = first known weapon. return_winnings: up to $1 of prize -> 1.5*100 credits per $. distribute_winnings:
 *   the prize is split among the members (history) and zeroed.
 * - Ranks 0 Sovereign..6 Civilian; founder 0, joiners 5. change_rank/remove_member: rank <= 1 and above the target,
 *   anyone may remove himself; the best remaining member becomes Sovereign; a nation with no members is dissolved.
 *   Diplomacy/colour <= 2, distribute <= 3, return/goal/delete_flag <= 4, migrate/@give_credits/@suspend/@restore 0.
 *   Unite accepted: our members (rank at least 1), land, credits, winnings, messages and flags join the inviter.
 * - Chat goes to online members of the sender's nation (flags 1), allies (8), nations on the sender's chat list (16);
 *   level bit 1 = sender's nation has no land. Muted users cannot chat. @message needs premium
 *   (activate_premium_features, free). Admin "@announce text" = system line (nation 0) to all. Flags are created at the
 *   current view origin. Every report also goes to the nation's history (last 200). migrate: land -> one new tile.
 * - Complaints go to online admins. process_complaint: offences += max(1,penalty), penalty 1..8 mutes, 9 bans
 *   (event_alert, no more logins); suggested penalty = 1+offences (max 9).
 * - forgot_password: question 0 -> "e-mailed", else asked; the right answer shows the password on screen 3
 *   (event_user_info). logout answers nothing (an empty packet). A nation joined or created on the session that signed the
 *   account up answers event_set_mode 3 (log in again) instead of the game.
 * - event_info: custom A/B/C = 1/user id/nation id, flags &2 on the first login, overview = tile count.
 *   event_update A..L = points, tiles, members, online, allies, orbs, fortified tiles, rebirth countdown (120-tiles),
 *   permanent techs, messages, flags, history; geographic efficiency = % tiles with an own 4-neighbour; convergence =
 *   % members online. event_request_ping to every player once a minute.
 * - event_update_bonuses: General (level, base 100), Immediate/Permanent Fortification (fortified tiles / levels), plus
 *   a General bonus of +5 per temporary asset (group 1) and +2 per permanent advance beyond #1 (group 2).
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Each accepted socket gets a Sess thread that reads newline-ended requests, undoes the 187-ch
 * letter flip and runs handle under the single LOCK, so only one request at a time touches the
 * static tables. handle parses the query; account covers sign-up, login and password screens, and
 * game, with click, diplomacy, chat and command, covers sessions already in play. These record
 * their changes in changed, extra and dirty, and flush turns them into packets for every session
 * in play, sending the others theirs and adding the requester's to the reply that handle sends
 * last. P writes numbers as 6-bit digits offset by 63 and strings as a length plus the same flip,
 * ending with "end" and a NUL.
 */
public class GameServer {
  static final int W = 40, VER = 37, RATE = 100;
  static final String[] RANK = {"Sovereign", "Co-Sovereign", "General", "Captain", "Commander", "Warrior", "Civilian"};
  static final int[][] ORB = {{10, 10}, {29, 10}, {10, 29}, {29, 29}, {20, 20}};
  static final int[] ORBVAL = {500, 500, 500, 500, 1000};
  static final Map<Integer, String> WEAP = new TreeMap<>(Map.of(1, "Bone Spear", 6, "Stone Spear", 9, "War Dogs",
      18, "Blowgun", 32, "Guerilla band", 33, "Militia", 38, "War Hammer", 39, "Long Bow", 40, "Chariot"));

  /** Packet builder: the encoders of Constants.appendUnsigned / appendSigned / appendEncodedString. */
  static class P {
    StringBuilder b = new StringBuilder();
    P u(long v, int n) {
      v = Math.max(0, Math.min(v, n >= 6 ? Integer.MAX_VALUE : (1L << (6 * n)) - 1));
      for (int i = n; i > 0; i--) { long d = 1L << (6 * (Math.min(i, 6) - 1)), q = v / d; v -= q * d; b.append((char) (63 + q)); }
      return this;
    }
    P s(long v, int n) {
      boolean neg = v < 0; long a = Math.min(Math.abs(v), (32L << (6 * (n - 1))) - 1);
      for (int i = n; i > 0; i--) {
        long d = 1L << (6 * (Math.min(i, 4) - 1)), q = a / d; a -= q * d;
        if (i == n && neg) q |= 32;
        b.append((char) (63 + q));
      }
      return this;
    }
    P t(String x) {
      if (x.length() > 4095) x = x.substring(0, 4095);
      u(x.length(), 2);
      for (char ch : x.toCharArray()) { if (ch == '&') ch = '+'; b.append(ch >= 65 && ch <= 122 ? (char) (187 - ch) : ch); }
      return this;
    }
    P ev(String name) { return t(name); }
    P msg(String x) { return ev("event_message").t(x); }
    String done() { t("end"); return b.append('\0').toString(); }
  }

  static class User {
    int id, q, nation, rank, points, offences, cid, weapon = 1, techMask, mapFlags = 1, logins, paid;
    String name, pw, email, answer, title = "";
    boolean admin, muted, banned, premium, goalMail;
    Sess s;
    Map<Integer, String> chat = new LinkedHashMap<>();
    boolean on() { return s != null && s.game && s.u == this; }
  }

  static class Nation {
    int id, r, g, b, credits = 250, purchased, prize, lifetime, research = -1, goal = -1, rp, republics, moves;
    String name, pw;
    Set<Integer> allies = new TreeSet<>(), offers = new TreeSet<>(), unite = new TreeSet<>(), perm = new TreeSet<>(List.of(1));
    Map<Integer, Long> temp = new TreeMap<>();
    List<String[]> msgs = new ArrayList<>(); // light, by, body
    Map<Integer, String> flags = new LinkedHashMap<>();
    List<Object[]> hist = new ArrayList<>(); // seconds, text
    List<int[]> suspended = new ArrayList<>();
  }

  record Complaint(long time, int by, int against, int issue, String text) {}

  static Map<Integer, User> users = new LinkedHashMap<>();
  static Map<Integer, Nation> nations = new LinkedHashMap<>();
  static int[][] own = new int[W][W], fort = new int[W][W];
  static int[] orbPrev = new int[ORB.length];
  static int nextUser = 1, nextNation = 1, nextBattle = 1;
  static Map<String, String> battles = new HashMap<>();
  static List<Complaint> complaints = new ArrayList<>();
  static List<Sess> sessions = new CopyOnWriteArrayList<>();
  static final Object LOCK = new Object();

  // Changes gathered while one request is handled; flush() sends them to everyone concerned.
  static Set<Long> changed = new LinkedHashSet<>();
  static Map<Integer, List<Consumer<P>>> extra = new LinkedHashMap<>();
  static Map<Integer, Set<Character>> dirty = new LinkedHashMap<>();
  static boolean goalsDirty, adminDirty;
  /** Dollars of credits still purchasable today (event_update); payments never happen, so it never goes down. */
  static int daily = 50;
  static String lastAdmin = "";

  public static void main(String[] a) throws Exception {
    int port = a.length > 0 ? Integer.parseInt(a[0]) : 7777;
    if (a.length > 1) daily = Integer.parseInt(a[1]);
    for (int[] row : own) Arrays.fill(row, -1);
    Arrays.fill(orbPrev, -1);
    User ad = newUser("admin", "admin", "admin@localhost", 1, "admin", 0);
    ad.admin = ad.premium = true;
    found(ad, "Overseers", "overseers", 200, 200, 200);
    User wl = newUser("wildling", "wildling", "wildling@localhost", 2, "wild", 0);
    Nation w = found(wl, "Wildlings", "wild", 150, 60, 30);
    for (int[] t : new int[][] {{24, 14}, {25, 14}, {24, 15}}) if (own[t[0]][t[1]] < 0 && !mount(t[0], t[1])) own[t[0]][t[1]] = w.id;
    fort[24][14] = 2;
    changed.clear(); extra.clear(); dirty.clear();
    ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    System.out.println("GameServer stand-in on 127.0.0.1:" + port);
    Thread pinger = new Thread(() -> {
      while (true) {
        try { Thread.sleep(60000); } catch (InterruptedException e) { return; }
        for (Sess s : sessions) if (s.game) s.send(new P().ev("event_request_ping"));
      }
    });
    pinger.setDaemon(true);
    pinger.start();
    while (true) { Sess s = new Sess(ss.accept()); sessions.add(s); s.start(); }
  }

  static class Sess extends Thread {
    final Socket so; Writer w; User u; boolean game, fresh; int cx = 20, cy = 20, zoom;
    List<Integer> tab = new ArrayList<>();
    Sess(Socket so) { this.so = so; }
    public void run() {
      try (so) {
        w = new OutputStreamWriter(so.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(so.getInputStream(), StandardCharsets.UTF_8));
        for (String l; (l = in.readLine()) != null; ) {
          StringBuilder d = new StringBuilder();
          for (char ch : l.toCharArray()) if (ch != 0 && ch != '\r') d.append(ch >= 65 && ch <= 122 ? (char) (187 - ch) : ch);
          int k = d.indexOf("boxaction=");
          System.out.println((u == null ? "-" : u.name) + " > " + d);
          if (k < 0) { send(new P()); continue; }
          synchronized (LOCK) { handle(this, d.substring(k)); }
        }
      } catch (IOException e) {
      } finally {
        sessions.remove(this);
        synchronized (LOCK) { if (u != null && u.s == this) { u.s = null; game = false; memberChange(u.nation); flush(this, new P()); } }
      }
    }
    synchronized void send(P p) { try { w.write(p.done()); w.flush(); } catch (IOException e) { } }
  }

  // ---------------------------------------------------------------- helpers
  static int i(Map<String, String> p, String k) { try { return Integer.parseInt(p.getOrDefault(k, "").trim()); } catch (Exception e) { return 0; } }
  static String rest(String line, String k) { int x = line.indexOf("&" + k + "="); return x < 0 ? "" : dec(line.substring(x + k.length() + 2)); }
  static String dec(String v) { try { return URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return v; } }
  static long now() { return System.currentTimeMillis(); }
  static boolean inW(int x, int y) { return x >= 0 && y >= 0 && x < W && y < W; }
  static int orbAt(int x, int y) { for (int k = 0; k < ORB.length; k++) if (ORB[k][0] == x && ORB[k][1] == y) return k; return -1; }
  static boolean mount(int x, int y) { return !inW(x, y) || ((7 * x + 11 * y) % 17 == 0 && orbAt(x, y) < 0); }
  static int owner(int x, int y) { return inW(x, y) ? own[x][y] : -1; }
  static boolean borders(int x, int y, int nid) { for (int d = 0; d < 9; d++) if (owner(x + d % 3 - 1, y + d / 3 - 1) == nid) return true; return false; }
  static int clamp(int v) { return Math.max(0, Math.min(W - 1, v)); }
  static int coord(int x, int y) { return 20000 * (x + 10000) + (y + 10000); }
  static String at(int x, int y) { return "(" + x + ", " + y + ")"; }
  static Nation nat(User u) { return u == null ? null : nations.get(u.nation); }
  static User userNamed(String s) { for (User u : users.values()) if (u.name.equalsIgnoreCase(s.trim())) return u; return null; }
  static Nation natNamed(String s) { for (Nation n : nations.values()) if (n.name.equalsIgnoreCase(s.trim())) return n; return null; }
  static List<User> members(int nid) {
    List<User> l = new ArrayList<>();
    for (User u : users.values()) if (u.nation == nid) l.add(u);
    l.sort(Comparator.comparingInt((User u) -> u.rank).thenComparing(u -> u.name.toLowerCase()));
    return l;
  }
  static List<int[]> tilesOf(int nid) {
    List<int[]> l = new ArrayList<>();
    for (int y = 0; y < W; y++) for (int x = 0; x < W; x++) if (own[x][y] == nid) l.add(new int[] {x, y});
    return l;
  }
  static int orbs(int nid) { int c = 0; for (int[] o : ORB) if (own[o[0]][o[1]] == nid) c++; return c; }
  static int points(int nid) { return 10 * tilesOf(nid).size() + 25 * orbs(nid); }
  static int level(int nid) { return 1 + points(nid) / 50; }
  static int online(int nid) { int c = 0; for (User u : members(nid)) if (u.on()) c++; return c; }
  static Set<Integer> known(Nation n) {
    n.temp.values().removeIf(t -> t < now());
    Set<Integer> k = new TreeSet<>(n.perm); k.addAll(n.temp.keySet()); return k;
  }
  static List<Integer> unknown(Nation n, int skip, int count) {
    Set<Integer> k = known(n); List<Integer> l = new ArrayList<>();
    for (int id = 1; id < 380 && l.size() < skip + count; id++) if (!k.contains(id)) l.add(id);
    return l.subList(Math.min(skip, l.size()), l.size());
  }
  static int price(int id) { return 50 + 5 * id; }
  static boolean gate(User u, int max, P r, String what) {
    if (u.rank <= max) return true;
    r.msg("A " + RANK[u.rank] + " may not " + what + "; it takes a " + RANK[max] + " or higher.");
    return false;
  }

  static User newUser(String name, String pw, String email, int q, String answer, int cid) {
    User u = new User();
    u.id = nextUser++; u.name = name; u.pw = pw; u.email = email; u.q = q; u.answer = answer;
    u.cid = cid > 0 ? cid : 1000 + u.id;
    users.put(u.id, u);
    return u;
  }

  static int[] startTile(int seed) {
    int px = 3 + seed * 13 % 34, py = 3 + seed * 23 % 34;
    for (int d = 0; d < W; d++)
      for (int y = py - d; y <= py + d; y++)
        for (int x = px - d; x <= px + d; x++)
          if (inW(x, y) && own[x][y] < 0 && !mount(x, y) && orbAt(x, y) < 0) return new int[] {x, y};
    return null;
  }

  static Nation found(User u, String name, String pw, int r, int g, int b) {
    Nation n = new Nation();
    n.id = nextNation++; n.name = name; n.pw = pw; n.r = r; n.g = g; n.b = b;
    nations.put(n.id, n);
    u.nation = n.id; u.rank = 0;
    int[] t = startTile(n.id);
    if (t != null) { own[t[0]][t[1]] = n.id; changed.add(key(t[0], t[1])); }
    note(n.id, "The nation " + name + " was founded by " + u.name + ".");
    return n;
  }

  static long key(int x, int y) { return ((long) x << 32) | (y & 0xffffffffL); }

  static void note(int nid, String text) {
    Nation n = nations.get(nid);
    if (n == null) return;
    n.hist.add(new Object[] {now() / 1000, text});
    if (n.hist.size() > 200) n.hist.remove(0);
    ext(nid, q -> q.ev("event_report").t(text));
    dirty(nid, "u");
  }
  static void ext(int nid, Consumer<P> f) { extra.computeIfAbsent(nid, k -> new ArrayList<>()).add(f); }
  static void dirty(int nid, String kinds) { for (char ch : kinds.toCharArray()) dirty.computeIfAbsent(nid, k -> new LinkedHashSet<>()).add(ch); }
  static void memberChange(int nid) { dirty(nid, "mu"); }

  // ---------------------------------------------------------------- event writers
  static void info(P r, User u) {
    Nation n = nat(u);
    r.ev("event_info").s(1, 1).t(n.name).s((u.admin ? 1 : 0) | (u.logins <= 1 ? 2 : 0) | (u.goalMail ? 4 : 0), 1)
        .s(u.weapon, 2).s(u.id, 4).s(n.id, 4).s(1, 4).s(u.cid, 4).t(u.email).s(n.id, 4).s(u.mapFlags, 4).t(n.name)
        .u(tilesOf(n.id).size(), 6).u(RATE, 4);
  }
  static void weapons(P r, User u) {
    Set<Integer> k = known(nat(u)); k.retainAll(WEAP.keySet());
    r.ev("event_weapons").s(k.size(), 2);
    for (int id : k) { if (u.admin) r.t(WEAP.get(id)); r.s(id, 2); }
  }
  static void upd(P r, User u) {
    Nation n = nat(u);
    List<int[]> t = tilesOf(n.id);
    int linked = 0, forts = 0;
    for (int[] a : t) {
      if (fort[a[0]][a[1]] > 0) forts++;
      for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) if (owner(a[0] + d[0], a[1] + d[1]) == n.id) { linked++; break; }
    }
    List<User> m = members(n.id);
    r.ev("event_update").u(n.perm.size(), 2).u(points(n.id), 5).u(t.size(), 5).u(m.size(), 3).u(online(n.id), 3)
        .u(n.allies.size(), 2).u(orbs(n.id), 2).u(forts, 3).u(Math.max(0, 120 - t.size()), 2).u(n.perm.size(), 2)
        .u(n.msgs.size(), 2).u(n.flags.size(), 3).u(n.hist.size(), 3).u(n.credits, 4).u(n.purchased, 4)
        .u(t.size() <= 1 ? 100 : 100 * linked / t.size(), 2).u(m.isEmpty() ? 0 : 100 * online(n.id) / m.size(), 2)
        .s(n.research, 2).s(n.goal, 2).s(daily, 2).u(u.techMask, 2).u(1, 1);
  }
  static void winnings(P r, Nation n) { r.ev("event_update_winnings").u(n.prize, 4).u(n.lifetime, 4); }
  static void membersEv(P r, Nation n) {
    List<User> m = members(n.id);
    r.ev("event_update_members").u(m.size(), 2);
    for (User x : m) r.u(x.id, 4).t(x.name).t(x.title).u(x.points, 5).u(x.rank, 1).u(x.on() ? 1 : 0, 1).u(x.muted ? 1 : 0, 1).u(x.admin ? 1 : 0, 1);
  }
  static void idList(P r, Collection<Integer> ids) {
    List<Nation> l = new ArrayList<>();
    for (int id : ids) if (nations.containsKey(id)) l.add(nations.get(id));
    r.u(l.size(), 2);
    for (Nation x : l) r.u(x.id, 4).t(x.name);
  }
  static void alliances(P r, Nation n) {
    List<Integer> recv = new ArrayList<>(), uni = new ArrayList<>();
    for (Nation o : nations.values()) { if (o.offers.contains(n.id)) recv.add(o.id); if (o.unite.contains(n.id)) uni.add(o.id); }
    r.ev("event_update_alliances"); idList(r, n.allies); idList(r, n.offers); idList(r, recv); idList(r, uni);
  }
  static void chatList(P r, User u) {
    r.ev("event_update_chat_list").u(u.chat.size(), 2);
    u.chat.forEach((id, nm) -> r.u(id, 4).t(nm));
  }
  static void techs(P r, User u) {
    Nation n = nat(u);
    Set<Integer> k = known(n);
    r.ev("event_update_tech_perm_list").u(n.perm.size(), 2);
    for (int id : n.perm) r.u(id, 2);
    r.ev("event_update_tech_temp_list").u(n.temp.size(), 2);
    n.temp.forEach((id, t) -> r.u(id, 2).u((t - now()) / 1000, 4));
    Map<Integer, Long> tw = new TreeMap<>(n.temp); tw.keySet().retainAll(WEAP.keySet());
    r.ev("event_update_weapon_list").u(tw.size(), 2);
    tw.forEach((id, t) -> r.u(id, 2).u((t - now()) / 1000, 4));
    int forts = 0, sum = 0;
    for (int[] a : tilesOf(n.id)) { sum += fort[a[0]][a[1]]; if (fort[a[0]][a[1]] > 0) forts++; }
    int lv = level(n.id);
    int tb = n.temp.size() * 500, pb = (n.perm.size() - 1) * 200;
    r.ev("event_update_bonuses").u(lv - 1, 2).u(3 + (tb > 0 ? 1 : 0) + (pb > 0 ? 1 : 0), 2).u(0, 1).u(0, 1).s(lv * 100, 4).u(10000, 4)
        .u(12, 1).u(0, 1).s(forts * 100, 4).u(0, 4).u(13, 1).u(0, 1).s(sum * 100, 4).u(0, 4);
    if (tb > 0) r.u(1, 1).u(0, 1).s(tb, 4).u(tb, 4);
    if (pb > 0) r.u(2, 1).u(0, 1).s(pb, 4).u(pb, 4);
    List<Integer> res = unknown(n, 0, 8), buy = unknown(n, 8, 4);
    r.ev("event_update_available_tech").u(res.size(), 2);
    for (int id : res) r.u(id, 2);
    r.u(buy.size(), 2);
    for (int id : buy) r.u(id, 2).u(price(id), 4);
    weapons(r, u);
    r.ev("event_update_ca_weapon").u(k.stream().filter(WEAP::containsKey).findFirst().orElse(1), 2);
  }
  static void goals(P r, User u) {
    r.ev("event_update_goals").u(ORB.length, 2);
    for (int k = 0; k < ORB.length; k++) {
      Nation h = nations.get(own[ORB[k][0]][ORB[k][1]]);
      String st = h == null ? "Unclaimed" : "Held by " + h.name;
      if (orbPrev[k] == u.nation && (h == null || h.id != u.nation)) st = "LOST - " + st;
      r.t("Orb " + (k + 1)).t(st).u(coord(ORB[k][0], ORB[k][1]), 5).u(ORBVAL[k], 4);
    }
  }
  static void messages(P r, Nation n) {
    r.ev("event_update_messages").u(n.msgs.size(), 2);
    for (String[] m : n.msgs) r.u(m[0].equals("1") ? 1 : 0, 1).u(1, 1).t(m[1]).t(m[2]);
  }
  static void flagsEv(P r, Nation n) {
    r.ev("event_update_map_flags").u(n.flags.size(), 2);
    n.flags.forEach((c, t) -> r.u(c, 5).t(t));
  }
  static void nationInfo(P r, User viewer, Nation n) {
    Nation me = nat(viewer);
    int lv = level(n.id);
    r.ev("event_nation_info").u(n.id, 4).t(n.name);
    if (me != null && me.id != n.id && lv >= level(me.id) + 3) r.s(-1, 2);
    else {
      StringBuilder al = new StringBuilder();
      for (int a : n.allies) if (nations.containsKey(a)) al.append(al.length() > 0 ? ", " : "").append(nations.get(a).name);
      r.s(lv, 2).u(points(n.id), 5).u(n.republics, 2).t(al.toString());
    }
    r.u(n.perm.size(), 2);
    for (int id : n.perm) r.u(id, 2);
    List<User> m = members(n.id);
    r.u(m.size(), 2);
    for (User x : m) r.t(x.name).u(x.on() ? 1 : 0, 1);
    r.u(me != null && me.unite.contains(n.id) ? 1 : 0, 1);
  }
  static String adminText() {
    int on = 0, owned = 0;
    for (User u : users.values()) if (u.on()) on++;
    for (int[] row : own) for (int o : row) if (o > 0) owned++;
    return lastAdmin + "Users: " + users.size() + " (" + on + " online) - Nations: " + nations.size() + " - Owned tiles: " + owned
        + " - Pending complaints: " + complaints.size();
  }
  static void complaintEv(P r, Complaint c) {
    User by = users.get(c.by()), ag = users.get(c.against());
    r.ev("event_complaint").u(c.time(), 6).u(c.by(), 4).u(by == null ? 0 : by.offences * 100, 6).u(c.against(), 4)
        .u(ag == null ? 0 : ag.offences * 100, 6).u(c.issue(), 1).t(c.text()).u(Math.min(9, 1 + (ag == null ? 0 : ag.offences)), 1)
        .t(by == null ? "?" : by.name).t(ag == null ? "?" : ag.name);
  }

  // ---------------------------------------------------------------- map
  static int vw(Sess c) { return 20 << c.zoom; }
  static int vh(Sess c) { return 15 << c.zoom; }
  static void tile(P r, int x, int y) {
    r.u(owner(x, y) + 10, 4).u(inW(x, y) ? fort[x][y] : 0, 1).s(0, 2);
    int k = orbAt(x, y);
    if (mount(x, y)) r.u(0, 1); else if (k < 0) r.u(3, 1); else r.u(4, 1).u(k + 1, 2);
  }
  static void nationTable(P r, List<Integer> ids) {
    r.s(ids.size(), 2);
    for (int id : ids) {
      Nation n = nations.get(id);
      List<int[]> t = tilesOf(id);
      int[] lab = t.isEmpty() ? new int[] {0, 0} : t.get(0);
      r.s(id, 4).u(orbs(id) > 0 ? 1 : 0, 1).t(n.name).s(lab[0], 3).s(lab[1], 3).s(level(id), 3).s(n.r, 2).s(n.g, 2).s(n.b, 2);
    }
    r.u(1, 2).t("goal");
  }
  static void fullMap(P r, Sess c) {
    int w = vw(c), h = vh(c), ox = c.cx - w / 2, oy = c.cy - h / 2;
    Set<Integer> ids = new LinkedHashSet<>();
    if (nations.containsKey(c.u.nation)) ids.add(c.u.nation);
    for (int y = oy; y < oy + h; y++) for (int x = ox; x < ox + w; x++) if (owner(x, y) > 0) ids.add(owner(x, y));
    c.tab = new ArrayList<>(ids);
    r.ev("event_full_map").s(c.zoom, 1).s(ox, 3).s(oy, 3);
    nationTable(r, c.tab);
    for (int y = oy; y < oy + h; y++) for (int x = ox; x < ox + w; x++) tile(r, x, y);
    if (c.zoom > 0) {
      r.ev("event_map_images").s(400 / 2, 2).s(300 / 2, 2);
      for (int q = 1; q <= 4; q++) r.t("zoom" + c.zoom + "_" + c.cx + "_" + c.cy + "_" + q + ".swf");
    }
  }
  /** Partial map of the changed tiles this session sees, or a full map when an offset does not fit S(1). */
  static void partialMap(P r, Sess c, List<int[]> ts) {
    int ox = c.cx - vw(c) / 2, oy = c.cy - vh(c) / 2;
    List<int[]> in = new ArrayList<>();
    for (int[] t : ts) if (t[0] >= ox && t[1] >= oy && t[0] < ox + vw(c) && t[1] < oy + vh(c)) in.add(t);
    if (in.isEmpty()) return;
    for (int[] t : in) if (t[0] - ox > 31 || t[1] - oy > 31) { fullMap(r, c); return; }
    if (!nations.keySet().containsAll(c.tab)) { fullMap(r, c); return; }
    for (int[] t : in) if (owner(t[0], t[1]) > 0 && !c.tab.contains(owner(t[0], t[1]))) c.tab.add(owner(t[0], t[1]));
    r.ev("event_partial_map");
    nationTable(r, c.tab);
    r.s(in.size(), 2);
    for (int[] t : in) { r.s(t[0] - ox, 1).s(t[1] - oy, 1); tile(r, t[0], t[1]); }
  }
  static void center(Sess c, int x, int y) { c.cx = clamp(x); c.cy = clamp(y); }

  static void opening(Sess c, P r) {
    User u = c.u; Nation n = nat(u);
    c.game = true;
    List<int[]> t = tilesOf(n.id);
    if (!t.isEmpty()) center(c, t.get(0)[0], t.get(0)[1]);
    c.zoom = 0;
    info(r, u);
    upd(r, u);
    winnings(r, n);
    r.ev("event_update_password").t(u.rank <= 1 ? n.pw : "");
    membersEv(r, n); alliances(r, n); chatList(r, u); techs(r, u); goals(r, u); messages(r, n); flagsEv(r, n);
    fullMap(r, c);
    if (u.admin) { r.ev("event_admin_status").t(adminText()); if (!complaints.isEmpty()) complaintEv(r, complaints.get(0)); }
  }

  /** Sends the gathered changes: map tiles to every viewer, reports and refreshes to every online member. */
  static void flush(Sess c, P r) {
    Map<Sess, P> out = new LinkedHashMap<>();
    List<int[]> ts = new ArrayList<>();
    for (long k : changed) ts.add(new int[] {(int) (k >> 32), (int) k});
    for (int[] t : ts) goalsDirty |= orbAt(t[0], t[1]) >= 0;
    for (Sess s : sessions) {
      if (!s.game || s.u == null) continue;
      P q = s == c ? r : new P();
      Set<Character> d = dirty.getOrDefault(s.u.nation, Set.of());
      if (d.contains('i')) { opening(s, q); out.put(s, q); continue; }
      if (!ts.isEmpty()) partialMap(q, s, ts);
      for (Consumer<P> f : extra.getOrDefault(s.u.nation, List.of())) f.accept(q);
      Nation n = nat(s.u);
      if (n != null) for (char k : d) switch (k) {
        case 'u' -> upd(q, s.u);
        case 'a' -> alliances(q, n);
        case 'm' -> membersEv(q, n);
        case 'w' -> winnings(q, n);
        case 't' -> techs(q, s.u);
        case 'g' -> messages(q, n);
        case 'f' -> flagsEv(q, n);
      }
      if (goalsDirty) goals(q, s.u);
      if (s.u.admin && (adminDirty || !ts.isEmpty() || !dirty.isEmpty())) q.ev("event_admin_status").t(adminText());
      out.put(s, q);
    }
    changed.clear(); extra.clear(); dirty.clear(); goalsDirty = adminDirty = false;
    out.forEach((s, q) -> { if (s != c && q.b.length() > 0) s.send(q); });
  }

  // ---------------------------------------------------------------- requests
  static void handle(Sess c, String line) {
    Map<String, String> p = new HashMap<>();
    for (String kv : line.split("&")) { int e = kv.indexOf('='); p.putIfAbsent(e < 0 ? kv : kv.substring(0, e), e < 0 ? "" : dec(kv.substring(e + 1))); }
    String a = p.get("boxaction");
    P r = new P();
    try {
      account(c, a, p, line, r);
    } catch (RuntimeException e) {
      e.printStackTrace();
      r = new P().msg("Stand-in server error: " + e);
    }
    flush(c, r);
    c.send(r);
  }

  static void account(Sess c, String a, Map<String, String> p, String line, P r) {
    String name = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("password", "");
    User u = userNamed(name);
    boolean ok = u != null && u.pw.equals(pw);
    switch (a) {
      case "sinfo" -> {
        int on = 0; for (User x : users.values()) if (x.on()) on++;
        r.ev("sinfo").u(1, 3).t("Stand-in World").t("A " + W + "x" + W + " test world, " + nations.size() + " nations - server version " + VER).u(on, 6);
      }
      case "event_start_up" -> r.ev("event_version").u(VER, 2);
      case "ping" -> { }
      case "new_user_submit" -> {
        if (name.isEmpty() || pw.isEmpty()) r.msg("Please enter a user name and a password.");
        else if (u != null) r.msg("The user name '" + name + "' is already taken.");
        else {
          c.u = newUser(name, pw, p.getOrDefault("email", ""), i(p, "question"), rest(line, "answer").replaceAll("&cid=.*$", ""), i(p, "cid"));
          c.u.s = c; c.fresh = true;
          r.ev("event_set_mode").u(5, 1).t("Your account has been created. Join a nation or create a new one.");
        }
      }
      case "login" -> {
        if (!ok) r.msg("Incorrect user name or password.");
        else if (u.banned) r.ev("event_alert").t("The account '" + u.name + "' has been banned.");
        else {
          if (u.s != null && u.s != c) u.s.game = false;
          c.u = u; u.s = c; u.logins++; c.fresh = false;
          if (i(p, "cid") > 0) u.cid = i(p, "cid");
          if (nat(u) == null) r.ev("event_set_mode").u(5, 1).t("Welcome, " + u.name + ". Join a nation or create a new one.");
          else { opening(c, r); memberChange(u.nation); }
        }
      }
      case "forgot_password" -> {
        if (u == null) r.msg("There is no user named '" + name + "'.");
        else { r.ev("event_security_question").t(u.name).u(u.q > 0 && u.q <= 13 ? u.q : 0, 1); }
      }
      case "retrieve_password" -> {
        if (u == null) r.msg("There is no user named '" + name + "'.");
        else if (!u.answer.equalsIgnoreCase(rest(line, "answer").trim())) r.msg("That answer is not correct.");
        else r.ev("event_user_info").u(3, 1).t("The password for '" + u.name + "' is: " + u.pw);
      }
      case "modify_user_login" -> {
        if (!ok) r.msg("Incorrect user name or password.");
        else r.ev("event_set_mode").u(8, 1).t("").ev("account_manager_info")
            .t("Account " + u.name + (nat(u) == null ? ", no nation" : ", " + RANK[u.rank] + " of " + nat(u).name)).t(u.email).s(u.q, 1).t(u.answer);
      }
      case "modify_user_submit" -> {
        if (!ok) { r.msg("Incorrect user name or password."); return; }
        String np = p.getOrDefault("new_password", ""), ne = p.getOrDefault("new_email", ""), na = rest(line, "new_answer");
        if (!np.isEmpty()) u.pw = np;
        if (!ne.isEmpty()) u.email = ne;
        if (i(p, "new_question") > 0 && !na.isEmpty()) { u.q = i(p, "new_question"); u.answer = na; }
        r.ev("event_set_mode").u(3, 1).t("The account '" + u.name + "' has been updated.");
      }
      case "logout" -> {
        if (c.u != null) { c.u.s = null; memberChange(c.u.nation); }
        c.u = null; c.game = false; // no reply: the client has shown "Goodbye, <name>." on screen 3
      }
      case "join_nation_submit", "new_nation_submit" -> {
        User me = c.u;
        String nn = p.getOrDefault("nation_name", "").trim();
        Nation n = natNamed(nn);
        if (me == null) r.msg("Please log in first.");
        else if (nat(me) != null) r.msg("You already belong to " + nat(me).name + ".");
        else if (a.startsWith("join")) {
          if (n == null) r.msg("There is no nation named '" + nn + "'.");
          else if (!n.pw.equals(pw)) r.msg("The password for " + n.name + " is not correct.");
          else { me.nation = n.id; me.rank = 5; me.title = ""; note(n.id, me.name + " has joined the nation."); memberChange(n.id); welcome(c, r); }
        } else if (n != null) r.msg("The nation name '" + nn + "' is already taken.");
        else if (nn.length() < 5 || nn.length() > 15) r.msg("A nation name must have 5 to 15 characters.");
        else { found(me, nn, pw, i(p, "r"), i(p, "g"), i(p, "b")); welcome(c, r); }
      }
      default -> {
        Nation n = nat(c.u);
        if (n == null || !c.game) r.msg("Please log in first.");
        else game(c, a, p, line, r, c.u, n);
      }
    }
  }

  /** A new account's first nation ends its sign-up: the login screen (the client adds "Your account has been created."). */
  static void welcome(Sess c, P r) {
    if (!c.fresh) { opening(c, r); return; }
    c.fresh = false; c.u.s = null; c.u = null;
    r.ev("event_set_mode").u(3, 1).t("Log in to start playing.");
  }

  static void game(Sess c, String a, Map<String, String> p, String line, P r, User u, Nation n) {
    Nation o = nations.get(i(p, a.contains("unite") && !a.contains("invitation") || a.equals("swear_fealty") ? "nationID"
        : a.contains("invitation") ? "targetID" : "otherNationID"));
    boolean self = o == n;
    switch (a) {
      case "event_map_click" -> click(c, u, n, p, r);
      case "event_pan_up_left", "event_pan_up", "event_pan_up_right", "event_pan_right", "event_pan_down_right", "event_pan_down", "event_pan_down_left", "event_pan_left" -> {
        String d = a.substring(10);
        int dx = d.contains("left") ? -1 : d.contains("right") ? 1 : 0, dy = d.startsWith("up") ? -1 : d.startsWith("down") ? 1 : 0;
        center(c, c.cx + dx * vw(c) / 2, c.cy + dy * vh(c) / 2);
        fullMap(r, c);
      }
      case "event_center_on_nation" -> {
        Nation t = natNamed(p.getOrDefault("center_nation_name", "").replace('%', ' '));
        List<int[]> ts = t == null ? List.of() : tilesOf(t.id);
        if (ts.isEmpty()) r.msg(t == null ? "There is no such nation." : t.name + " holds no land.");
        else { center(c, ts.get(0)[0], ts.get(0)[1]); fullMap(r, c); }
      }
      case "request_battle_report" -> r.ev("event_report").t(battles.getOrDefault(p.get("battle_id"), "There is no report for battle " + p.get("battle_id") + "."));
      case "event_center_on_block" -> { center(c, i(p, "blockX"), i(p, "blockY")); fullMap(r, c); }
      case "event_chat_input" -> chat(c, u, n, rest(line, "text"), r);
      case "chat_command" -> command(c, u, n, rest(line, "text"), r);
      case "event_chat_flag" -> {
        int v = i(p, "value"), bit = v & 1023;
        // Checking a public channel clears the ones the client's boxes clear (8 and 16 each other, 32 both).
        if ((v & 1024) != 0) u.techMask &= ~(bit == 8 ? 16 : bit == 16 ? 8 : bit == 32 ? 24 : 0);
        u.techMask = (v & 1024) != 0 ? u.techMask | bit : u.techMask & ~bit;
        upd(r, u);
      }
      case "event_chat_add" -> {
        Nation t = nations.get(i(p, "addID"));
        if (t == null) r.msg("There is no such nation."); else u.chat.put(t.id, t.name);
        chatList(r, u);
      }
      case "event_chat_remove" -> { u.chat.remove(i(p, "removeID")); chatList(r, u); }
      case "request_nation_info" -> {
        Nation t = nations.get(i(p, "targetNationID"));
        if (t == null) r.msg("That nation no longer exists."); else nationInfo(r, u, t);
      }
      case "event_invitation_to_unite", "event_withdraw_invitation_to_unite", "event_break_alliance", "event_withdraw_alliance",
           "event_accept_alliance", "event_reject_alliance", "event_unite_response" -> {
        if (o == null || self) { r.msg("That nation no longer exists."); return; }
        if (!gate(u, 2, r, "handle diplomacy")) return;
        diplomacy(a, u, n, o, i(p, "unite"), r);
      }
      case "swear_fealty" -> {
        if (o == null) { r.msg("That nation no longer exists."); return; }
        u.title = "Sworn to " + o.name;
        note(n.id, u.name + " has sworn fealty to " + o.name + ".");
        note(o.id, u.name + " of " + n.name + " has sworn fealty to us.");
        dirty(n.id, "m");
      }
      case "choose_research", "choose_research_goal", "purchase" -> {
        int id = i(p, "techID");
        boolean goal = a.endsWith("goal");
        if (goal && !gate(u, 4, r, "set the research goal")) return;
        if (goal && id == -1) n.goal = -1;
        else if (id < 1 || id > 379 || known(n).contains(id)) { r.msg("We cannot research that advance."); return; }
        else if (goal) n.goal = id;
        else if (a.equals("choose_research")) { n.research = id; note(n.id, u.name + " chose to research advance #" + id + "."); }
        else if (n.credits < price(id)) { r.msg("Advance #" + id + " costs " + price(id) + " credits; we have " + n.credits + "."); return; }
        else { n.credits -= price(id); n.temp.put(id, now() + 3600_000L); note(n.id, "We have gained advance #" + id + " for one hour (bought by " + u.name + ")."); }
        dirty(n.id, "ut");
      }
      case "return_winnings", "distribute_winnings" -> {
        boolean ret = a.startsWith("return");
        if (!gate(u, ret ? 4 : 3, r, ret ? "return winnings" : "distribute winnings")) return;
        if (n.prize <= 0) { r.msg("We have no winnings."); return; }
        if (ret) {
          int w = Math.min(n.prize, 100), cr = (int) Math.floor(w / 100.0 * 1.5 * RATE);
          n.prize -= w; n.credits += cr;
          note(n.id, u.name + " turned $" + w / 100.0 + " of winnings into " + cr + " credits.");
        } else {
          List<User> m = members(n.id);
          int share = n.prize / m.size();
          for (User x : m) x.paid += share;
          note(n.id, u.name + " distributed $" + n.prize / 100.0 + " among " + m.size() + " members ($" + share / 100.0 + " each).");
          n.prize = 0;
        }
        dirty(n.id, "wu");
      }
      case "event_goal_loss_email" -> { u.goalMail = i(p, "value") != 0; r.msg("Orb-loss e-mail is now " + (u.goalMail ? "on" : "off") + "."); }
      case "post_message" -> {
        String t = rest(line, "text");
        if (t.isBlank()) r.msg("The message is empty.");
        else { n.msgs.add(new String[] {"1", u.name, t}); dirty(n.id, "g"); }
      }
      case "delete_message" -> {
        int k = i(p, "index");
        if (k >= 0 && k < n.msgs.size()) n.msgs.remove(k);
        dirty(n.id, "g");
      }
      case "messages_checked" -> { for (String[] m : n.msgs) m[0] = "0"; dirty(n.id, "g"); }
      case "create_flag" -> {
        String t = rest(line, "title").trim();
        if (t.isEmpty()) r.msg("Please enter a flag title.");
        else { n.flags.put(coord(c.cx - vw(c) / 2, c.cy - vh(c) / 2), t); dirty(n.id, "f"); }
      }
      case "delete_flag" -> {
        if (!gate(u, 4, r, "delete flags")) return;
        n.flags.remove(i(p, "token"));
        dirty(n.id, "f");
      }
      case "request_history" -> {
        r.ev("event_update_history").u(n.hist.size(), 3);
        for (Object[] h : n.hist) r.u((Long) h[0], 6).t((String) h[1]);
      }
      case "change_color" -> {
        if (!gate(u, 2, r, "change the colour")) return;
        n.r = Math.max(0, Math.min(255, i(p, "r"))); n.g = Math.max(0, Math.min(255, i(p, "g"))); n.b = Math.max(0, Math.min(255, i(p, "b")));
        note(n.id, u.name + " changed the nation's colour.");
        fullMap(r, c);
      }
      case "remove_member", "change_rank" -> {
        User t = users.get(i(p, "memberID"));
        int rank = i(p, "rank");
        if (t == null || t.nation != n.id) { r.msg("That member is not in our nation."); return; }
        if (a.equals("remove_member") && t == u) { leave(u, n, "has left the nation"); return; }
        if (u.rank > 1 || u.rank >= t.rank) { r.msg("A " + RANK[u.rank] + " cannot change a " + RANK[t.rank] + "."); return; }
        if (a.equals("remove_member")) leave(t, n, "was removed by " + u.name);
        else if (rank <= u.rank || rank > 6) r.msg("A " + RANK[u.rank] + " cannot give the rank " + (rank < 0 || rank > 6 ? "" + rank : RANK[rank]) + ".");
        else { t.rank = rank; note(n.id, t.name + " is now " + RANK[rank] + " (by " + u.name + ")."); memberChange(n.id); }
      }
      case "recruit" -> {
        int k = 0;
        for (String e : new String[] {"email1", "email2", "email3"}) if (!p.getOrDefault(e, "").isBlank()) k++;
        note(n.id, u.name + " (" + p.getOrDefault("name", "") + ") invited " + k + " recruits.");
        r.msg("Invitations sent to " + k + " addresses.");
      }
      case "file_complaint" -> {
        User t = users.get(i(p, "userID"));
        if (t == null) { r.msg("There is no such user."); return; }
        Complaint cp = new Complaint(i(p, "time"), u.id, t.id, i(p, "issue"), rest(line, "text"));
        complaints.add(cp);
        adminDirty = true;
        r.msg("Your complaint against " + t.name + " has been filed.");
        for (User x : users.values()) if (x.admin && x.on() && x != u) { P q = new P(); complaintEv(q, cp); x.s.send(q); }
      }
      case "process_complaint" -> {
        if (!u.admin) { r.msg("Only an administrator may process complaints."); return; }
        int when = i(p, "time");
        complaints.removeIf(x -> x.time() == when);
        User t = users.get(i(p, "userID"));
        int pen = i(p, "penalty");
        if (t != null) {
          t.offences += Math.max(1, pen);
          t.muted |= pen >= 1 && pen <= 8;
          if (pen >= 9) {
            t.banned = true;
            if (t.s != null) { P q = new P(); q.ev("event_alert").t("Your account has been banned."); t.s.send(q); t.s.game = false; t.s = null; }
          }
          memberChange(t.nation);
          lastAdmin = u.name + " gave " + t.name + " penalty " + pen + " for " + p.getOrDefault("issue", "") + ". ";
        } else lastAdmin = u.name + " closed a complaint without a penalty. ";
        r.msg(lastAdmin);
        adminDirty = true;
        if (!complaints.isEmpty()) complaintEv(r, complaints.get(0));
      }
      case "migrate" -> {
        if (!gate(u, 0, r, "migrate the nation")) return;
        for (int[] t : tilesOf(n.id)) { own[t[0]][t[1]] = -1; fort[t[0]][t[1]] = 0; changed.add(key(t[0], t[1])); }
        int[] t = startTile(n.id + 7 * ++n.moves);
        if (t != null) { own[t[0]][t[1]] = n.id; changed.add(key(t[0], t[1])); center(c, t[0], t[1]); }
        note(n.id, u.name + " moved the nation to " + (t == null ? "nowhere" : at(t[0], t[1])) + ".");
        fullMap(r, c);
      }
      case "activate_premium_features" -> { u.premium = true; r.msg("Premium features are active for " + u.name + "."); }
      default -> { }
    }
  }

  static void leave(User t, Nation n, String why) {
    t.nation = 0; t.rank = 0; t.title = "";
    note(n.id, t.name + " " + why + ".");
    memberChange(n.id);
    if (t.s != null) { t.s.game = false; P q = new P(); q.ev("event_set_mode").u(5, 1).t("You are no longer a member of " + n.name + "."); t.s.send(q); }
    List<User> m = members(n.id);
    if (m.isEmpty()) dissolve(n); else if (m.get(0).rank > 0) { m.get(0).rank = 0; note(n.id, m.get(0).name + " is now the Sovereign."); }
  }
  static void dissolve(Nation n) {
    for (int[] t : tilesOf(n.id)) { own[t[0]][t[1]] = -1; fort[t[0]][t[1]] = 0; changed.add(key(t[0], t[1])); }
    unlink(n);
  }
  static void unlink(Nation n) {
    nations.remove(n.id);
    for (Nation x : nations.values()) if (x.allies.remove(n.id) | x.offers.remove(n.id) | x.unite.remove(n.id)) dirty(x.id, "a");
  }

  static void diplomacy(String a, User u, Nation n, Nation o, int unite, P r) {
    switch (a) {
      case "event_invitation_to_unite" -> { n.unite.add(o.id); note(o.id, n.name + " has invited us to unite with it."); note(n.id, u.name + " invited " + o.name + " to unite with us."); }
      case "event_withdraw_invitation_to_unite" -> { n.unite.remove(o.id); note(o.id, n.name + " withdrew its invitation to unite."); }
      case "event_break_alliance" -> { n.allies.remove(o.id); o.allies.remove(n.id); note(n.id, "We broke our alliance with " + o.name + "."); note(o.id, n.name + " broke its alliance with us."); }
      case "event_withdraw_alliance" -> { n.offers.remove(o.id); note(o.id, n.name + " withdrew its alliance request."); }
      case "event_reject_alliance" -> { o.offers.remove(n.id); note(o.id, n.name + " rejected our alliance request."); }
      case "event_accept_alliance" -> {
        if (!o.offers.remove(n.id)) { r.msg(o.name + " has not requested an alliance."); return; }
        n.allies.add(o.id); o.allies.add(n.id);
        note(n.id, "We are now allied with " + o.name + "."); note(o.id, n.name + " accepted our alliance.");
      }
      default -> { // event_unite_response
        if (!o.unite.remove(n.id)) { r.msg(o.name + " has not invited us to unite."); return; }
        if (unite == 0) { note(o.id, n.name + " declined to unite with us."); break; }
        for (User m : members(n.id)) { m.nation = o.id; m.rank = Math.max(1, m.rank); }
        for (int[] t : tilesOf(n.id)) { own[t[0]][t[1]] = o.id; changed.add(key(t[0], t[1])); }
        o.credits += n.credits; o.prize += n.prize; o.lifetime += n.lifetime; o.republics++;
        o.msgs.addAll(n.msgs); n.flags.forEach(o.flags::putIfAbsent);
        unlink(n);
        note(o.id, n.name + " has united with us.");
        dirty(o.id, "i");
      }
    }
    dirty(n.id, "a"); dirty(o.id, "a");
  }

  // ---------------------------------------------------------------- map clicks
  static void click(Sess c, User u, Nation n, Map<String, String> p, P r) {
    int x = i(p, "map_block_x"), y = i(p, "map_block_y"), m = i(p, "mcaction"), o = owner(x, y);
    if (known(n).contains(i(p, "weapon"))) u.weapon = i(p, "weapon");
    Nation on = nations.get(o);
    switch (m) {
      case 1 -> {
        if (mount(x, y)) r.msg(inW(x, y) ? "Mountains cannot be taken." : "That is beyond the edge of the world.");
        else if (o == n.id) r.msg("We already hold " + at(x, y) + ".");
        else if (n.allies.contains(o)) r.msg(on.name + " is our ally.");
        else if (on == null) {
          r.ev("event_process").u(2, 1).t("Settling " + at(x, y)).t("Settled " + at(x, y) + ".");
          take(x, y, n, u, -1);
        } else battle(x, y, n, u, on, r);
      }
      case 2, 3 -> {
        if (o != n.id) { r.msg("We do not hold " + at(x, y) + "."); return; }
        if (m == 2 && fort[x][y] >= 9) { r.msg(at(x, y) + " is fully fortified."); return; }
        if (m == 2) fort[x][y]++; else { own[x][y] = -1; fort[x][y] = 0; }
        r.ev("event_process").u(m == 2 ? 3 : 1, 1).t(m == 2 ? "Fortifying " + at(x, y) : "Evacuating " + at(x, y))
            .t(m == 2 ? "Fortified " + at(x, y) + " to level " + fort[x][y] + "." : "Evacuated " + at(x, y) + ".");
        changed.add(key(x, y)); dirty(n.id, "ut");
      }
      case 4 -> { if (on == null) r.msg(mount(x, y) ? "Mountains at " + at(x, y) + "." : "Unclaimed land at " + at(x, y) + "."); else nationInfo(r, u, on); }
      case 5, 6, 7 -> {
        c.zoom = m == 5 ? Math.max(0, c.zoom - 1) : m == 6 ? Math.min(2, c.zoom + 1) : c.zoom;
        center(c, x, y);
        fullMap(r, c);
      }
      case 8 -> {
        if (on == null || on == n) r.msg("Click on the land of another nation to offer an alliance.");
        else if (n.allies.contains(o)) r.msg(on.name + " is already our ally.");
        else if (!gate(u, 2, r, "offer alliances")) return;
        else if (on.offers.contains(n.id)) diplomacy("event_accept_alliance", u, n, on, 0, r);
        else if (!n.offers.add(o)) r.msg("We have already invited " + on.name + ".");
        else {
          note(n.id, u.name + " offered an alliance to " + on.name + ".");
          note(o, n.name + " has requested an alliance.");
          dirty(n.id, "a"); dirty(o, "a");
        }
      }
      case 10 -> {
        if (p.containsKey("map_block_x2")) {
          // One tile per click, as a process: the client's Repeat then clicks the next one (GarroTor.nextBorderTileClick).
          int x2 = i(p, "map_block_x2"), y2 = i(p, "map_block_y2"), bx = -1, by = -1;
          for (int pass = 0; pass < 2 && bx < 0; pass++)
            for (int yy = Math.min(y, y2); yy <= Math.max(y, y2) && bx < 0; yy++)
              for (int xx = Math.min(x, x2); xx <= Math.max(x, x2) && bx < 0; xx++)
                if (owner(xx, yy) < 0 && !mount(xx, yy) && orbAt(xx, yy) < 0 && (pass == 1 || borders(xx, yy, n.id))) { bx = xx; by = yy; }
          if (bx < 0) r.msg("There is no empty land in that area.");
          else { r.ev("event_process").u(2, 1).t("Settling " + at(bx, by)).t("Settled " + at(bx, by) + "."); take(bx, by, n, u, -1); }
        } else if (!u.admin) r.msg("Only an administrator may paint the map.");
        else {
          int rad = Math.max(0, Math.min(10, i(p, "radius"))), k = 0;
          for (int yy = y - rad; yy <= y + rad; yy++)
            for (int xx = x - rad; xx <= x + rad; xx++)
              if (inW(xx, yy)) { if (own[xx][yy] > 0) k++; own[xx][yy] = -1; fort[xx][yy] = 0; changed.add(key(xx, yy)); }
          lastAdmin = u.name + " painted " + at(x, y) + " radius " + rad + ": " + k + " tiles cleared. ";
          adminDirty = true;
        }
      }
      default -> r.msg("Unknown map command " + m + ".");
    }
  }

  /** n takes (x,y) from its owner (or from nobody); orbs, levels, research and rebirth follow. */
  static void take(int x, int y, Nation n, User u, int old) {
    int lv = level(n.id), olv = old > 0 ? level(old) : 0;
    own[x][y] = n.id; fort[x][y] = 0; changed.add(key(x, y));
    u.points++; n.rp++;
    int k = orbAt(x, y);
    if (k >= 0) {
      orbPrev[k] = old;
      int before = n.prize;
      n.prize += ORBVAL[k]; n.lifetime += ORBVAL[k];
      note(n.id, "We have discovered Orb " + (k + 1) + " at " + at(x, y) + ", worth $" + ORBVAL[k] / 100.0 + ".");
      if (before < 1000 && n.prize >= 1000) note(n.id, "Our winnings have exceeded $10.");
      if (old > 0) note(old, "We have lost Orb " + (k + 1) + " to " + n.name + ".");
      dirty(n.id, "w");
    }
    if (level(n.id) > lv) note(n.id, "We have advanced to level " + level(n.id) + ".");
    if (n.research > 0 && n.rp >= 3) {
      n.perm.add(n.research);
      note(n.id, "We have gained advance #" + n.research + ".");
      if (n.perm.contains(n.goal)) n.goal = -1;
      n.research = n.goal > 0 ? n.goal : -1;
      n.rp = 0;
      dirty(n.id, "t");
    }
    if (old > 0) {
      Nation on = nations.get(old);
      if (level(old) < olv) dirty(old, "t");
      if (tilesOf(old).isEmpty()) {
        on.perm = new TreeSet<>(List.of(1)); on.temp.clear(); on.research = on.goal = -1; on.rp = 0;
        note(old, "We have lost all our land and our advances; the nation is reborn.");
        String txt = n.name + " has conquered our last land. Swear fealty to " + n.name + "?";
        ext(old, q -> q.ev("event_rebirth").ev("event_fealty_request").u(n.id, 4).t(n.name).t(txt));
        dirty(old, "t");
      }
      dirty(old, "u");
    }
    dirty(n.id, "u");
  }

  static void battle(int x, int y, Nation n, User u, Nation on, P r) {
    String id = "B" + nextBattle++;
    int f = fort[x][y];
    boolean win = f == 0, offline = online(on.id) == 0;
    r.ev("event_battle").u(4, 1).u(offline ? 1 : 0, 1).s(win ? 500 : -500, 2).s(x, 3).s(y, 3).t(on.name)
        .u(1, 1).u(0, 1).u(0, 1).u(10, 1);
    if (f > 0) r.u(1, 1).u(13, 1).u(0, 1).u(Math.min(10, f), 1); else r.u(0, 1);
    r.t(id);
    String res;
    if (win) {
      res = "Battle " + id + " at " + at(x, y) + ": " + n.name + " defeated " + on.name + " and took the tile.";
      take(x, y, n, u, on.id);
    } else {
      fort[x][y]--; changed.add(key(x, y));
      res = "Battle " + id + " at " + at(x, y) + ": " + on.name + " held the tile; its fortification fell to level " + fort[x][y] + ".";
    }
    battles.put(id, res);
    note(on.id, n.name + " attacked us at " + at(x, y) + ": " + (win ? "we lost the tile." : "we held it."));
    n.hist.add(new Object[] {now() / 1000, res});
  }

  // ---------------------------------------------------------------- chat
  static void chatTo(User to, User from, Nation fn, int flags, String name, String text, P direct) {
    if (!to.on()) return;
    P q = to.s == from.s && direct != null ? direct : new P();
    q.ev("event_chat").u(from.id, 4).u(fn == null ? 0 : fn.id, 4).t(name).t(fn == null ? "" : fn.name).u(flags, 1)
        .u(fn != null && tilesOf(fn.id).isEmpty() ? 1 : 0, 1).u(now() / 1000, 6).t(text);
    if (q != direct) to.s.send(q);
  }

  static void chat(Sess c, User u, Nation n, String text, P r) {
    if (u.muted) { r.msg("You are muted and cannot chat."); return; }
    if (text.isBlank()) { r.msg("Nothing to say."); return; }
    for (User x : users.values()) {
      int f = x.nation == n.id ? 1 : n.allies.contains(x.nation) ? 8 : u.chat.containsKey(x.nation) ? 16 : 0;
      if (f != 0) chatTo(x, u, n, f, u.name, text, r);
    }
  }

  static void command(Sess c, User u, Nation n, String text, P r) {
    String[] w = text.trim().split("\\s+", 2);
    String cmd = w[0].toLowerCase(), arg = w.length > 1 ? w[1] : "";
    int comma = arg.indexOf(',');
    String who = comma < 0 ? arg : arg.substring(0, comma), body = comma < 0 ? "" : arg.substring(comma + 1);
    Nation t = natNamed(who.replace('_', ' '));
    if (t == null) t = natNamed(who);
    switch (cmd) {
      case "@whisper" -> {
        if (t == null || body.isBlank()) { r.msg("Usage: @whisper Nation_Name,message"); return; }
        if (u.muted) { r.msg("You are muted and cannot chat."); return; }
        for (User x : users.values()) if (x.nation == t.id || x == u) chatTo(x, u, n, 1, "@" + u.name, body, r);
      }
      case "@message" -> {
        if (!u.premium) { r.msg("Private messages need premium features."); return; }
        if (t == null || body.isBlank()) { r.msg("Usage: @message Nation_Name,message"); return; }
        t.msgs.add(new String[] {"1", u.name + " of " + n.name, body});
        dirty(t.id, "g");
        r.msg("Message posted to " + t.name + ".");
      }
      case "@give_credits" -> {
        int amt; try { amt = Integer.parseInt(body.trim()); } catch (Exception e) { amt = -1; }
        if (!gate(u, 0, r, "give credits")) return;
        if (t == null || amt <= 0) { r.msg("Usage: @give_credits Nation_Name,amount"); return; }
        if (amt > n.credits) { r.msg("We have only " + n.credits + " credits."); return; }
        n.credits -= amt; t.credits += amt;
        note(n.id, u.name + " gave " + amt + " credits to " + t.name + ".");
        note(t.id, n.name + " gave us " + amt + " credits.");
      }
      case "@go" -> {
        String[] g = arg.trim().toUpperCase().split("[M\\s]+");
        try {
          int d = Integer.parseInt(g[0]);
          String dir = g.length > 1 ? g[1] : "";
          int dx = (dir.contains("E") ? 1 : 0) - (dir.contains("W") ? 1 : 0), dy = (dir.contains("S") ? 1 : 0) - (dir.contains("N") ? 1 : 0);
          double len = Math.max(1, Math.hypot(dx, dy));
          center(c, (int) Math.round(d * dx / len), (int) Math.round(d * dy / len));
          fullMap(r, c);
        } catch (Exception e) { r.msg("Usage: @go #m Direction, e.g. @go 52m SE"); }
      }
      case "@info" -> { if (t == null) r.msg("There is no nation named '" + arg + "'."); else nationInfo(r, u, t); }
      case "@online" -> {
        StringBuilder s = new StringBuilder();
        for (User x : users.values()) if (x.on()) s.append(s.length() > 0 ? ", " : "").append(x.name).append(nat(x) == null ? "" : " (" + nat(x).name + ")");
        r.ev("event_report").t("Online: " + s);
      }
      case "@transfer_points" -> {
        User x = userNamed(arg);
        if (x == null || x == u || !x.email.equalsIgnoreCase(u.email)) { r.msg("Points go only to another user with the same e-mail address."); return; }
        x.points += u.points;
        r.msg("Gave " + u.points + " points to " + x.name + ".");
        u.points = 0;
        memberChange(n.id); memberChange(x.nation);
      }
      case "@suspend_nation", "@restore_nation" -> {
        if (!gate(u, 0, r, "suspend or restore the nation")) return;
        boolean sus = cmd.startsWith("@suspend");
        int k = 0;
        if (sus) for (int[] a : tilesOf(n.id)) { n.suspended.add(new int[] {a[0], a[1], fort[a[0]][a[1]]}); own[a[0]][a[1]] = -1; fort[a[0]][a[1]] = 0; changed.add(key(a[0], a[1])); k++; }
        else {
          for (int[] a : n.suspended) if (own[a[0]][a[1]] < 0) { own[a[0]][a[1]] = n.id; fort[a[0]][a[1]] = a[2]; changed.add(key(a[0], a[1])); k++; }
          n.suspended.clear();
        }
        note(n.id, u.name + (sus ? " suspended the nation: " : " restored the nation: ") + k + " tiles.");
      }
      case "@announce" -> {
        if (!u.admin) { r.msg("Only an administrator may announce."); return; }
        for (User x : users.values()) chatTo(x, u, null, 0, u.name, arg, r);
      }
      default -> r.msg("Unknown chat command " + cmd + ".");
    }
  }
}
