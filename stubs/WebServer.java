/*
 * WebServer.java - a STAND-IN for the game's web server (the web files: ip.txt, get_sponsorship_info.php, zoom images).
 * Start:  java stubs/WebServer.java [PORT] [GAMEPORT] [CLIENT_VERSION]     (defaults 8080, 7777, 37)
 * Serves HTTP on 127.0.0.1 only; point the client at it with -Dgarrotor.webFiles=http://127.0.0.1:8080/
 * Any path prefix is accepted, so <base>/wocfiles/ip.txt works as well as <base>ip.txt.
 * - ip.txt: two worlds, both the stand-in game server 127.0.0.1:GAMEPORT; world 1 is marked admin (listed after a
 *   Ctrl-click on the splash). client_version = CLIENT_VERSION.
 * - get_sponsorship_info.php: the stand-in holds one sponsorship, id 1, validated (status 1), worth $50.00.
 *   A request with purchase_amount=X spends X dollars of it (never below 0). Any other id: status 0, amount 0.
 * - zoom/<anything>: a blank (fully transparent) 100x75 PNG made with ImageIO.
 * Every request is logged on stdout.
 */
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class WebServer {
  static float sponsorship = 50f;

  static String param(String q, String name) {
    if (q != null) for (String kv : q.split("&")) if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
    return "";
  }

  public static void main(String[] a) throws Exception {
    int port = a.length > 0 ? Integer.parseInt(a[0]) : 8080, game = a.length > 1 ? Integer.parseInt(a[1]) : 7777;
    int version = a.length > 2 ? Integer.parseInt(a[2]) : 37;
    BufferedImage img = new BufferedImage(100, 75, BufferedImage.TYPE_INT_ARGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    s.createContext("/", ex -> {
      String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
      System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
      byte[] body;
      String type = "text/plain";
      int code = 200;
      if (path.endsWith("/ip.txt")) {
        body = ("client_version=" + version + "&num_servers=2&ip_address_0=127.0.0.1&port_0=" + game + "&admin_0=0"
            + "&ip_address_1=127.0.0.1&port_1=" + game + "&admin_1=1\n").getBytes(StandardCharsets.UTF_8);
      } else if (path.endsWith("/get_sponsorship_info.php")) {
        boolean ours = param(q, "sponsorship_id").equals("1");
        float spend = 0;
        try { spend = Float.parseFloat(param(q, "purchase_amount")); } catch (NumberFormatException e) { }
        synchronized (WebServer.class) {
          if (ours && spend > 0) sponsorship = Math.max(0, sponsorship - spend);
          body = ("sponsorship_status=" + (ours ? 1 : 0) + "&sponsorship_amount=" + (ours ? sponsorship : 0) + "\n")
              .getBytes(StandardCharsets.UTF_8);
        }
      } else if (path.contains("/zoom/")) {
        body = png.toByteArray();
        type = "image/png";
      } else {
        body = "not found\n".getBytes(StandardCharsets.UTF_8);
        code = 404;
      }
      ex.getResponseHeaders().set("Content-Type", type);
      ex.sendResponseHeaders(code, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    s.start();
    System.out.println("WebServer stand-in on http://127.0.0.1:" + port + "/ (game server port " + game + ", client version " + version + ")");
  }
}
