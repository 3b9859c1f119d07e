/*
 * Drives the client's game screen through its opening packets, the live map and its tool buttons,
 * and checks the map requests it sends along with what its panels, map pixels and labels show.
 * enter() replays event_info, event_weapons and a full map, and map(), nations() and partial()
 * build map packets around a view whose origin is block (20,10), so view tile (x,y) is block
 * (x+20, y+10). The mouse helpers turn view tiles into pixel points on mapView or frame points on
 * the overlay, and finish() advances Constants.millis so a running process ends. The tests share
 * the client's static state (GarroTor fields, MapViewRef arrays, the image cache), so each one
 * sets what it depends on.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game screen, the map and its tools.
 */
class GameScreenJobsTest extends ClientHarness
{
	/**
	 * OWN and OTHER are the nation ids of Ourland and Farland. CLICK is the fixed head of every
	 * map-click request.
	 */
	static final int OWN = 5, OTHER = 9;
	static final String CLICK = "boxaction=event_map_click&map_block_x=";
	GameScreenPanel game;

	@BeforeEach
	void start() throws Exception
	{
		startClient();
		game = GarroTor.mainFrame.gamePanel;
		// Notes how many browser lines are already recorded, as the baseline for this test's
		// page-opening checks.
		seen = browserLines().size();
	}

	/** Logs in as the server's opening events do: event_info, event_weapons and a full map. */
	void enter(boolean admin, int mapFlags) throws Exception
	{
		// userName also appears in the nationInfo member row and in the logout goodbye.
		GarroTor.userName = "tester";
		// event_info carries the admin flag, OWN as our nation and mapFlags as the settings bits.
		// event_weapons then lists two weapons, 9 and 6, and the client starts on weapon 6.
		Packet p = packet().event("event_info").s(1, 1).str("Tester").s(admin ? 1 : 0, 1).s(6, 2).s(3, 4).s(OWN, 4).s(0, 4)
			.s(1001, 4).str("Capital").s(OWN, 4).s(mapFlags, 4).str("Ourland").u(3, 6).u(100, 4).event("event_weapons").s(2, 2);
		// In an admin login each weapon id is preceded by a name, "Weapon 9" and "Weapon 6".
		for (int id : new int[] {9, 6})  (admin ? p.str("Weapon " + id) : p).s(id, 2);
		map(p, 0).deliver();
		// The client holds a click while it waits for a server answer, so this is cleared to let
		// the test's first click go out.
		GarroTor.waitingForReply = false;
		requests();
	}

	/** event_full_map at origin (20,10): our land at view (3,4) (4,4) (5,5), Farland's at (8,8), an orb at (6,6), a Stone Tower at (10,10), mountains at (0,0). */
	static Packet map(Packet p, int zoom)
	{
		// The header is the zoom and the view origin (20,10).
		nations(p.event("event_full_map").s(zoom, 1).s(20, 3).s(10, 3));
		// The view is 20<<zoom by 15<<zoom tiles: 20x15 at zoom 0, 40x30 at zoom 1 and 80x60 at
		// zoom 2.
		for (int y = 0; y < 15 << zoom; y++)
			for (int x = 0; x < 20 << zoom; x++)
			{
				// Each owner is written plus 10, so an unowned tile (-1) goes out as 9, OWN as 15
				// and OTHER as 19.
				p.u(((y == 4 && (x == 3 || x == 4)) || (x == 5 && y == 5) ? OWN : (x == 8 && y == 8) ? OTHER : -1) + 10, 4).u(0, 1).s(0, 2);
				// The last field gives each tile's kind; the orb and the tower add an extra field
				// after it.
				if (x == 0 && y == 0)  p.u(0, 1);
				else if (x == 6 && y == 6)  p.u(4, 1).u(3, 2);
				else if (x == 10 && y == 10)  p.u(5, 1).u(1, 2);
				else  p.u(3, 1);
			}
		return p;
	}

	/** Nations of rank 2, 3, 8 and 1 (the last holds an orb), then the object types. */
	static Packet nations(Packet p)
	{
		// Each nation is an id, an orb flag, its name, two further figures, its rank and an RGB
		// colour. The colours give the pixels the map test expects: Ourland (200,0,0) is 0xC80000
		// and Farland (0,0,200) is 0x0000C8. The object type names follow.
		return p.s(4, 2).s(OWN, 4).u(0, 1).str("Ourland").s(23, 3).s(14, 3).s(2, 3).s(200, 2).s(0, 2).s(0, 2)
			.s(OTHER, 4).u(0, 1).str("Farland").s(28, 3).s(18, 3).s(3, 3).s(0, 2).s(0, 2).s(200, 2)
			.s(12, 4).u(0, 1).str("Bigland").s(32, 3).s(12, 3).s(8, 3).s(0, 2).s(200, 2).s(0, 2)
			.s(13, 4).u(1, 1).str("Orbland").s(34, 3).s(22, 3).s(1, 3).s(200, 2).s(200, 2).s(0, 2)
			.u(2, 2).str("goal").str("Stone Tower");
	}

	/** event_partial_map giving view tile (x,y) to owner. */
	static Packet partial(Packet p, int x, int y, int owner)
	{
		// A one-tile map update with the nation table, for changing a single owner without
		// resending the whole view.
		return nations(p.event("event_partial_map")).s(1, 2).s(x, 1).s(y, 1).u(owner + 10, 4).u(0, 1).s(0, 2).u(3, 1);
	}

	/**
	 * Every process here is the one-second kind that finish() is written to end.
	 */
	static Packet process(String title, String done) { return packet().event("event_process").u(1, 1).str(title).str(done); }

	void mouse(JComponent c, int id, int x, int y) throws Exception
	{
		// Drag events carry the button-1 down mask, as a real drag would; presses and releases
		// carry none.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Presses on view tile (x,y) of the map, drags to (x2,y2) and lets go there. */
	void drag(int x, int y, int x2, int y2) throws Exception
	{
		// s is the tile size in pixels: 400/20 = 20 at zoom 0, 10 at zoom 1 and 5 at zoom 2.
		// Points fall on tile centres, so view tile 7 at zoom 0 is x = 150.
		int s = 400 / LiveMapPanel.liveViewW();
		mouse(game.mapView, MouseEvent.MOUSE_PRESSED, x * s + s / 2, y * s + s / 2);
		// A drag event is sent only when the end tile differs, so click() is a plain press and
		// release on one tile.
		if (x2 != x || y2 != y)  mouse(game.mapView, MouseEvent.MOUSE_DRAGGED, x2 * s + s / 2, y2 * s + s / 2);
		mouse(game.mapView, MouseEvent.MOUSE_RELEASED, x2 * s + s / 2, y2 * s + s / 2);
	}

	void click(int x, int y) throws Exception { drag(x, y, x, y); }

	/** Info mode, then a press on the overlay at frame point (x,y). */
	void info(int x, int y) throws Exception
	{
		button(game.actionButtons.infoButton);
		// Overlay points are frame coordinates. The tests add 15 to reach the map inside the
		// frame, e.g. 15 + 3×20 + 5 = 80 lands in view tile 3.
		mouse(GarroTor.mainFrame.mapOverlay, MouseEvent.MOUSE_PRESSED, x, y);
	}

	void button(AbstractButton b) throws Exception { onEdt(b::doClick); }

	/** The main loop's ticks while a one-second process runs and holds its full bar for 1.5 s. */
	void finish() throws Exception
	{
		// The first 1000 ms fills the bar and the next 1500 ms ends the hold, with updateProgress
		// run after each step as the main loop would.
		for (int ms : new int[] {1000, 1500})
		{
			Constants.millis += ms;
			onEdt(() -> GarroTor.mainFrame.processPanel.updateProgress());
		}
	}

	/** The colour the map shows at pixel (x,y). */
	int pixel(int x, int y) throws Exception
	{
		// 400x300 covers the 20x15 view at 20 px a tile. The mask drops alpha so results compare
		// with plain RGB values.
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> game.mapView.paint(image.getGraphics()));
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	String labels()
	{
		String s = "";
		for (Object label : game.mapView.labels)  s += ((LiveMapPanel.NationLabel) label).name + " ";
		return s.trim();
	}

	/**
	 * The selected main, list and action-bar cards, joined with spaces.
	 */
	String cards() { return game.mainCards.getSelectedName() + " " + game.listCards.getSelectedName() + " " + game.actionButtonCards.getSelectedName(); }

	@Test
	void enteringTheGameShowsTheNationTabTipsWeaponsAndTheActionBar() throws Exception
	{
		enter(false, 0);
		assertEquals(7, GarroTor.screenId);
		assertEquals("panel_nation panel_tips action_buttons", cards());
		assertTrue(game.actionButtons.attackButton.isSelected());
		assertEquals(2, game.weaponSelector.getItemCount());
		assertEquals(6, ((ListItem) game.weaponSelector.getSelectedItem()).value);
		// Switching to the other of the two entries makes weapon 9 the current weapon.
		onEdt(() -> game.weaponSelector.setSelectedIndex(game.weaponSelector.getSelectedIndex() == 0 ? 1 : 0));
		assertEquals(9, GarroTor.weaponId);

		button(game.topBanner.technologyTab);
		assertEquals("panel_technology", game.mainCards.getSelectedName());
		button(game.topBanner.prizesTab);
		assertEquals("panel_prizes", game.currentPanelName);
		// Only the prizes bit is set in the banner's selection.
		assertEquals(PanelTabBar.PRIZES_BIT, game.topBanner.selectedFlags);
		button(game.membersButton);
		assertEquals("panel_members_list", game.listCards.getSelectedName());
		button(game.statsButton);
		assertEquals("panel_stats", game.listCards.getSelectedName());
		// Each list button is disabled while its own list is showing.
		assertTrue(game.membersButton.isEnabled() && !game.statsButton.isEnabled());

		// An admin with "reports first" gets the paint panel, the reports and the admin bar.
		enter(true, 8);
		assertEquals("panel_admin panel_reports action_buttons_admin", cards());
		assertTrue(game.actionButtonsAdmin.adminClickButton.isSelected());
		// The admin login's named weapons fill the selector in packet order.
		assertEquals("Weapon 9", ((ListItem) game.weaponSelector.getItemAt(0)).label);
	}

	@Test
	void theMapDrawsTilesLabelsStatusAndZoomImages() throws Exception
	{
		enter(false, 0);
		// The tile arrays are indexed [x][y] in view tiles.
		assertEquals(OWN, MapViewRef.tileOwners[3][4]);
		assertEquals(-1, MapViewRef.tileOwners[7][7]);
		assertEquals("goal", MapViewRef.tileObjects[6][6]);
		assertEquals(2, MapViewRef.tileObjectTypes[10][10]);
		// A point 2 px inside view tile (3,4), at (62,82), shows Ourland's colour.
		assertEquals(0xC80000, pixel(3 * 20 + 2, 4 * 20 + 2));
		assertEquals(0x0000C8, pixel(8 * 20 + 2, 8 * 20 + 2));
		assertEquals("34m SE", game.mapView.statusLabel.getText());
		assertEquals("Ourland Bigland Orbland", labels(), "no label bit: us, rank 7 and up, orb holders");

		// A partial update changes one tile's owner and colour without a full map.
		partial(packet(), 7, 7, OTHER).deliver();
		assertEquals(OTHER, MapViewRef.tileOwners[7][7]);
		assertEquals(0x0000C8, pixel(7 * 20 + 10, 7 * 20 + 10));

		// mapFlags is read when a map arrives, so it is set first and the map resent. Bit 2 keeps
		// only us and orb holders; bit 4 labels every nation.
		GarroTor.mapFlags = 2;
		map(packet(), 0).deliver();
		assertEquals("Ourland Orbland", labels());
		GarroTor.mapFlags = 4;
		map(packet(), 0).deliver();
		assertEquals("Ourland Farland Bigland Orbland", labels());

		// Zoomed out: a 40x30 view over the four zoom images the client fetches from the web files.
		Path dir = Files.createDirectories(Files.createTempDirectory("zoom").resolve("zoom"));
		int[] colours = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
		for (int i = 0; i < 4; i++)
		{
			BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
			// Each 10x10 image is one solid colour, so the map's quadrants can be told apart by a
			// single pixel.
			for (int x = 0; x < 100; x++)  img.setRGB(x % 10, x / 10, colours[i]);
			ImageIO.write(img, "png", dir.resolve("z6_" + i + ".png").toFile());
		}
		// Cleared in finally so later tests do not fetch from this temporary folder.
		System.setProperty("garrotor.webFiles", dir.getParent().toUri().toString());
		try
		{
			// The pixel checks rely on each .swf name here being fetched as the .png of the same
			// stem.
			map(packet(), 1).event("event_map_images").s(200, 2).s(150, 2).str("z6_0.swf").str("z6_1.swf").str("z6_2.swf").str("z6_3.swf").deliver();
			// Images load on another thread, so this waits up to about 5 s for all four quadrants.
			for (int i = 0; i < 100 && java.util.Arrays.asList(game.mapView.quadrantImages).contains(null); i++)  Thread.sleep(50);
		}
		finally
		{
			System.clearProperty("garrotor.webFiles");
		}
		assertEquals(40, LiveMapPanel.liveViewW());
		assertEquals("47m SE", game.mapView.statusLabel.getText(), "the 40x30 view's centre is (40,25)");
		// Quadrant 0 fills the top left and quadrant 3 the bottom right. Our tile, now 10 px wide,
		// is still drawn over the images.
		assertEquals(0xFF0000, pixel(20, 20));
		assertEquals(0xFFFF00, pixel(380, 280));
		assertEquals(0xC80000, pixel(3 * 10 + 1, 4 * 10 + 1));

		// An image that arrives after the next one was asked for is cached under its own name.
		CountDownLatch aAsked = new CountDownLatch(4), bAsked = new CountDownLatch(4), release = new CountDownLatch(1);
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		web.createContext("/", ex -> {
			// Each request is counted as an a or a b image, then held until release so the a
			// images are still in flight when the b set is asked for.
			boolean a = ex.getRequestURI().getPath().contains("/zoom/a");
			(a ? aAsked : bAsked).countDown();
			try { release.await(); } catch (InterruptedException e) { }
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
			img.setRGB(0, 0, a ? 0xFF0000 : 0x0000FF);
			ImageIO.write(img, "png", png);
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		// A cached pool lets all four held a requests wait at once. On one thread the first would
		// block the rest, and aAsked would never reach four.
		web.setExecutor(Executors.newCachedThreadPool());
		web.start();
		System.setProperty("garrotor.webFiles", "http://127.0.0.1:" + web.getAddress().getPort() + "/");
		try
		{
			packet().event("event_map_images").s(200, 2).s(150, 2).str("a0").str("a1").str("a2").str("a3").deliver();
			assertTrue(aAsked.await(5, TimeUnit.SECONDS));
			packet().event("event_map_images").s(200, 2).s(150, 2).str("b0").str("b1").str("b2").str("b3").deliver();
			release.countDown();
			assertTrue(bAsked.await(5, TimeUnit.SECONDS));
			assertEquals(0xFF0000, ((BufferedImage) ImageLoaderThread.imageCache.get("a0")).getRGB(0, 0) & 0xFFFFFF);
			// All four arrive before the server stops, so no loader retries against a later test's web files.
			for (int i = 0; i < 100 && !ImageLoaderThread.imageCache.keySet().containsAll(java.util.List.of("b0", "b1", "b2", "b3")); i++)  Thread.sleep(50);
			assertEquals(0x0000FF, ((BufferedImage) ImageLoaderThread.imageCache.get("b0")).getRGB(0, 0) & 0xFFFFFF);
		}
		finally
		{
			System.clearProperty("garrotor.webFiles");
			// Releasing here again frees any handler still held if an assertion above failed.
			release.countDown();
			web.stop(0);
		}

		// An owner's tint keeps each pixel's alpha, with or without the light and dark runs.
		TintFilter tint = new TintFilter();
		tint.setTint(200, 100, 50, false);
		// The expected 0xFF9C4E27 matches 200 × tint / 255 per channel, truncated: 200×200/255 ≈
		// 156 = 0x9C, 200×100/255 ≈ 78 = 0x4E, 200×50/255 ≈ 39 = 0x27.
		assertEquals(0xFF9C4E27, tint.filterRGB(0, 0, 0xFFC8C8C8));
		tint.setTint(200, 100, 50, true);
		// With the light and dark runs only the alpha is checked.
		assertEquals(0xFF, tint.filterRGB(0, 0, 0xFFC8C8C8) >>> 24);
	}

	@Test
	void attackOneTileOrAnAreaRunsTheProcessOrBattleAndRepeats() throws Exception
	{
		enter(false, 0);
		ProcessPanel bar = GarroTor.mainFrame.processPanel;
		click(7, 4);
		// View (7,4) is block (27,14). Attack is mcaction 1 and weapon 6 is the login's choice.
		assertEquals(CLICK + "27&map_block_y=14&mcaction=1&weapon=6", lastRequest());
		process("Settling (27, 14)", "Settled (27, 14).").deliver();
		// A single tile gets no Repeat button, while the wait label on the Nation tab shows.
		assertTrue(bar.isVisible() && !bar.repeatButton.isVisible() && game.nationPanel.waitLabel.isVisible());
		finish();
		assertEquals("<html>Settled (27, 14).<html>", game.flashLabel.getText());
		assertFalse(bar.isVisible() || GarroTor.processShown || game.nationPanel.waitLabel.isVisible());
		// A finished single settle sends nothing further.
		assertEquals(0, requests().size());

		// An area: one request for the rectangle, then Repeat settles the next empty tile beside our land.
		drag(2, 3, 6, 5);
		// View (2,3) to (6,5) is blocks (22,13) to (26,15), sent as one mcaction 10 request.
		assertEquals(CLICK + "22&map_block_y=13&map_block_x2=26&map_block_y2=15&mcaction=10&weapon=6", lastRequest());
		// The process packet also hands view tile (2,3) to us, so the next step can build beside
		// it.
		partial(process("Settling (22, 13)", "Settled (22, 13)."), 2, 3, OWN).deliver();
		assertTrue(bar.repeatButton.isVisible() && bar.repeatButton.isSelected());
		finish();
		// Block (23,13) is view (3,3), an empty tile next to both (2,3) and our (3,4).
		assertEquals(CLICK + "23&map_block_y=13&mcaction=1&weapon=6", lastRequest());

		// A battle asks for its report when it ends; with Repeat ticked the same tile is attacked again.
		button(game.actionButtons.attackButton);
		click(8, 8);
		assertEquals(CLICK + "28&map_block_y=18&mcaction=1&weapon=6", lastRequest());
		// The battle packet ends with its id, B7, which the report request sends back.
		packet().event("event_battle").u(1, 1).u(1, 1).s(-500, 2).s(28, 3).s(18, 3).str("Farland").u(0, 1).u(0, 1).str("B7").deliver();
		BattleReportPanel battle = GarroTor.mainFrame.battlePanel;
		assertTrue(battle.isVisible() && battle.offlineDefenseBadge.isVisible());
		assertEquals("Defender: Farland", battle.defenderLabel.getText());
		button(battle.repeatCheckbox);
		// Moving the start back 5 s makes the next update treat the fight as over and ask for its
		// report.
		battle.startTime -= 5000;
		onEdt(battle::update);
		assertEquals("boxaction=request_battle_report&battle_id=B7", lastRequest());
		packet().event("event_report").str("Battle B7: Farland held the tile.").deliver();
		assertTrue(game.reportsPanel.textArea.getText().endsWith("Battle B7: Farland held the tile."));
		// Moving the finish back 1.5 s lets the panel close, and the ticked Repeat attacks block
		// (28,18) again.
		battle.finishTime -= 1500;
		onEdt(battle::update);
		assertFalse(battle.isVisible() || GarroTor.battleShown);
		assertEquals(CLICK + "28&map_block_y=18&mcaction=1&weapon=6", lastRequest());

		// The meters follow a rising ramp, so on average most of the share is reached before the last step.
		float beforeLast = 0;
		// A 4000 ms battle started 100 times; the cumulative share at the second-to-last sample is
		// averaged over the runs.
		for (int i = 0; i < 100; i++)
		{
			battle.start("Ourland", "Farland", "B8", 4000, 0f);
			beforeLast += battle.attackerCumulative[battle.SAMPLES - 2] / 100;
		}
		assertTrue(beforeLast > 0.8f, "share before the last step: " + beforeLast);
	}

	@Test
	void fortifyOneTileAndEvacuateAnAreaTileByTile() throws Exception
	{
		enter(false, 0);
		ProcessPanel bar = GarroTor.mainFrame.processPanel;
		button(game.actionButtons.evacuateButton);
		// The rectangle (2,3) to (5,5) holds our view tiles (3,4), (4,4) and (5,5). They are
		// evacuated one process at a time in that order as blocks (23,14), (24,14) and (25,15).
		drag(2, 3, 5, 5);
		for (String tile : new String[] {"23&map_block_y=14", "24&map_block_y=14", "25&map_block_y=15"})
		{
			assertEquals(CLICK + tile + "&mcaction=3&weapon=6", lastRequest());
			process("Evacuating", "Evacuated.").deliver();
			assertTrue(bar.repeatButton.isSelected());
			finish();
		}
		assertEquals(0, requests().size(), "no owned tile is left in the area");

		// Fortify: another tool clears the area's Repeat, and a ticked Repeat fortifies again.
		button(game.actionButtons.fortifyButton);
		assertFalse(bar.repeatButton.isSelected());
		click(3, 4);
		// Fortify is mcaction 2.
		assertEquals(CLICK + "23&map_block_y=14&mcaction=2&weapon=6", lastRequest());
		process("Fortifying (23, 14)", "Fortified (23, 14) to level 1.").deliver();
		assertTrue(bar.repeatButton.isVisible());
		button(bar.repeatButton);
		finish();
		assertEquals(CLICK + "23&map_block_y=14&mcaction=2&weapon=6", lastRequest());
		// Unticks Repeat so no further fortify follows.
		button(bar.repeatButton);
	}

	/**
	 * A report with no tech list and a single online member, "tester". Level -1 leaves out the
	 * points, republics and allies fields.
	 */
	static Packet nationInfo(int id, String name, int level)
	{
		Packet p = packet().event("event_nation_info").u(id, 4).str(name).s(level, 2);
		return (level == -1 ? p : p.u(40, 5).u(0, 2).str("")).u(1, 2).u(1, 2).u(1, 2).str("tester").u(1, 1).u(0, 1);
	}

	@Test
	void infoOnATileOpensItsIntelligenceCardOrItsPage() throws Exception
	{
		enter(false, 0);
		button(game.actionButtons.infoButton);
		assertTrue(GarroTor.mainFrame.mapOverlay.isVisible());
		// 15 + 3×20 + 5 and 15 + 4×20 + 5 fall in view tile (3,4), block (23,14). Info is mcaction
		// 4.
		info(15 + 3 * 20 + 5, 15 + 4 * 20 + 5);
		assertEquals(CLICK + "23&map_block_y=14&mcaction=4&weapon=6", lastRequest());
		assertFalse(GarroTor.mainFrame.mapOverlay.isVisible());
		assertEquals(1, GarroTor.mapCommand, "info lasts one click");
		// The technology card is shown first, so the switch to the Nation tab is seen to come from
		// our own report.
		game.showPanel("panel_technology");
		nationInfo(OWN, "Ourland", 2).deliver();
		assertEquals("panel_nation", game.currentPanelName);

		info(15 + 8 * 20 + 5, 15 + 8 * 20 + 5);
		nationInfo(OTHER, "Farland", -1).deliver();
		assertEquals("panel_nation_info", game.currentPanelName);
		assertEquals("Intelligence Report: Farland", game.nationInfoPanel.titleLabel.getText());
		assertEquals("Level: Unknown", game.nationInfoPanel.levelLabel.getText());

		// An orb, an object, empty land and mountains open their pages.
		int[][] tiles = {{6, 6}, {10, 10}, {7, 7}, {0, 0}};
		String[] pages = {"ranks_26_16.ht%6D", "object.php?name=stone_tower", "docs/doc_landtypes.ht%6D", "docs/doc_landtypes.ht%6D"};
		for (int i = 0; i < 4; i++)
		{
			info(15 + tiles[i][0] * 20 + 5, 15 + tiles[i][1] * 20 + 5);
			assertTrue(lastRequest().endsWith("mcaction=4&weapon=6"));
			assertOpened(pages[i]);
			// The server's answer ends the wait, so the next info click is sent.
			packet().event("event_message").str("Unclaimed land.").deliver();
		}
		// Until the server answers, a player's next click is not sent.
		info(25, 25);
		info(45, 25);
		assertEquals(1, requests().size());
		assertOpened("doc_landtypes");

		// Zoomed out, the tiles are 10 px: a press on view tile (8,8) asks about Farland's (28,18).
		packet().event("event_message").str("Unclaimed land.").deliver();
		map(packet(), 1).deliver();
		// With 10 px tiles, 15 + 8×10 + 5 = 100 lands in view tile (8,8).
		info(15 + 8 * 10 + 5, 15 + 8 * 10 + 5);
		assertEquals(CLICK + "28&map_block_y=18&mcaction=4&weapon=6", lastRequest());

		// Arriving at the farthest zoom with Zoom out selected, Info still lasts one press.
		packet().event("event_message").str("Unclaimed land.").deliver();
		button(game.actionButtons.zoomOutButton);
		map(packet(), 2).deliver();
		info(25, 25);
		assertTrue(GarroTor.mapCommand != 4 && !GarroTor.mainFrame.mapOverlay.isVisible());
	}

	@Test
	void centreZoomInviteAndTheAdminsPaintRadius() throws Exception
	{
		enter(false, 0);
		// Zoom in is disabled at zoom 0.
		assertFalse(game.actionButtons.zoomInButton.isEnabled());
		button(game.actionButtons.centerButton);
		click(4, 4);
		assertEquals(CLICK + "24&map_block_y=14&mcaction=7&weapon=6", lastRequest());
		// The server's answer is a fresh map, which ends the wait for the next click.
		map(packet(), 0).deliver();
		button(game.actionButtons.zoomOutButton);
		click(4, 4);
		assertEquals(CLICK + "24&map_block_y=14&mcaction=6&weapon=6", lastRequest());
		map(packet(), 2).deliver();
		assertEquals(80, LiveMapPanel.liveViewW());
		assertFalse(game.actionButtons.zoomOutButton.isEnabled() || game.actionButtons.attackButton.isEnabled());
		button(game.actionButtons.zoomInButton);
		// At 5 px tiles, view (40,30) is block (60,40); zoom in is mcaction 5.
		click(40, 30);
		assertEquals(CLICK + "60&map_block_y=40&mcaction=5&weapon=6", lastRequest());
		map(packet(), 0).deliver();
		assertTrue(GarroTor.mapCommand == 1 && game.actionButtons.attackButton.isSelected(), "back at zoom 0, Attack replaces Zoom in");
		button(game.actionButtons.allianceButton);
		click(8, 8);
		assertEquals(CLICK + "28&map_block_y=18&mcaction=8&weapon=6", lastRequest());

		// An admin login puts the admin bar's paint tool first: mcaction 10 with radiusInput
		// appended. Each map click is also logged to the reports panel.
		enter(true, 0);
		onEdt(() -> game.adminPanel.radiusInput.setText("3"));
		click(2, 2);
		assertEquals(CLICK + "22&map_block_y=12&mcaction=10&weapon=6&radius=3", lastRequest());
		assertTrue(game.reportsPanel.textArea.getText().contains("MapClick at x:22, y:12, tile_type: -1"));
		packet().event("event_admin_status").str("admin painted (22, 12) radius 3: 0 tiles cleared.").deliver();
		assertEquals("admin painted (22, 12) radius 3: 0 tiles cleared.", game.adminPanel.textArea.getText());
		button(game.actionButtonsAdmin.zoomOutButton);
		click(2, 2);
		assertEquals(CLICK + "22&map_block_y=12&mcaction=6&weapon=6&radius=3", lastRequest());
	}

	@Test
	void panWithTheEightBorderStripsAndFindANation() throws Exception
	{
		enter(false, 0);
		// The eight strips run clockwise from the top left, matching the pan names below.
		ImageButton[] strips = {game.borderTopLeftButton, game.borderTopButton, game.borderTopRightButton, game.borderRightButton,
			game.borderBottomRightButton, game.borderBottomButton, game.borderBottomLeftButton, game.borderLeftButton};
		String[] pans = {"up_left", "up", "up_right", "right", "down_right", "down", "down_left", "left"};
		for (int i = 0; i < 8; i++)
		{
			button(strips[i]);
			assertEquals("boxaction=event_pan_" + pans[i], lastRequest());
		}
		onEdt(() -> { game.nationSearchField.setText("Far Land"); game.nationSearchField.postActionEvent(); });
		// The space goes out as %25, the encoding of a percent sign, rather than as +.
		assertEquals("boxaction=event_center_on_nation&center_nation_name=Far%25Land", lastRequest());
		onEdt(() -> { game.nationSearchField.setText(""); game.nationSearchField.postActionEvent(); });
		assertEquals(0, requests().size());
	}

	@Test
	void theHelpOverlayOpensEachPartsHelpPage() throws Exception
	{
		enter(false, 0);
		// Each entry is a frame point and the help page it should open. The last press lands on
		// the general index page.
		Object[][] parts = {{5, 100, "maparrows"}, {40, 355, "attack"}, {89, 355, "evacuate"}, {140, 355, "fortify"}, {189, 355, "alliance"},
			{287, 355, "center"}, {336, 355, "zoomin"}, {390, 355, "zoomout"}, {100, 405, "selectedweapon"}, {300, 405, "findnation"},
			{100, 480, "chat"}, {600, 200, "nation"}, {470, 18, "nation"}, {590, 20, "technology"}, {700, 20, "researchbuy"},
			{470, 42, "alliance"}, {560, 42, "chat"}, {650, 42, "recruit"}, {750, 42, "prizes"}, {790, 565, "index"}};
		for (Object[] part : parts)
		{
			info((Integer) part[0], (Integer) part[1]);
			assertOpened("/online/docs/doc_" + part[2] + ".ht%6D");
			assertFalse(GarroTor.mainFrame.mapOverlay.isVisible());
		}
		button(game.tipsButton);
		info(600, 500);
		button(game.reportsButton);
		GarroTor.mapFlags = 0x10;
		// With bit 0x10 set, help opens the reports page from the online web host instead of the
		// local documents.
		info(600, 500);
		assertOpened("https://gamehost.example/wocfiles/docs/doc_reports.ht%6D");
		assertEquals(0, requests().size());
	}

	@Test
	void reportsMessagesTipsAnnouncementsAndTheContinueHint() throws Exception
	{
		enter(false, 0);
		// Removing the two sounds lets containsKey show whether a report loaded them.
		GarroTor.soundCache.remove("capture orb.wav");
		GarroTor.soundCache.remove("lose orb.wav");
		packet().event("event_report").str("We have discovered Orb 1 at (26, 16).").deliver();
		assertEquals("panel_reports", game.listCards.getSelectedName());
		assertTrue(!game.reportsButton.isEnabled() && game.tipsButton.isEnabled() && game.membersButton.isEnabled() && game.statsButton.isEnabled());
		// A report switches the list area to reports and is appended with a bullet.
		assertTrue(game.reportsPanel.textArea.getText().endsWith("\u2022 We have discovered Orb 1 at (26, 16)."));
		assertFalse(GarroTor.soundCache.containsKey("capture orb.wav"), "sound is off");
		// Bit 1 turns sound on, so the next orb report loads its sound.
		GarroTor.mapFlags = 1;
		packet().event("event_report").str("We have lost Orb 1 to Farland.").deliver();
		assertTrue(GarroTor.soundCache.containsKey("lose orb.wav"));

		packet().event("event_message").str("Mountains cannot be taken.").deliver();
		assertEquals("<html>Mountains cannot be taken.<html>", game.flashLabel.getText());
		assertTrue(game.flashLabel.isVisible());

		button(game.tipsButton);
		// From tip 0, Previous wraps to the last tip. Two Nexts then reach Tip #2, so tip 0 shows
		// as Tip #1.
		onEdt(() -> game.tipsPanel.showTip(0));
		button(game.tipsPanel.previousButton);
		assertEquals("Tip #" + Constants.tipCount, game.tipsPanel.titleLabel.getText());
		button(game.tipsPanel.nextButton);
		button(game.tipsPanel.nextButton);
		assertEquals("Tip #2", game.tipsPanel.titleLabel.getText());

		AnnouncementPanel shout = GarroTor.mainFrame.shoutPanel;
		// A chat line from user 1, nation 0, named System, shows as an announcement panel instead
		// of a chat line.
		packet().event("event_chat").u(1, 4).u(0, 4).str("System").str("admin").u(0, 1).u(0, 1).u(0, 6).str("Server restarts soon").deliver();
		assertTrue(shout.isVisible());
		assertEquals("Server restarts soon", shout.messageText.getText());
		button(shout.okButton);
		assertFalse(shout.isVisible());

		// The click-to-continue hint: while it is up the map takes no clicks.
		ClickToContinuePopup hint = GarroTor.mainFrame.continuePopup;
		float rate = Constants.CONTINUE_POPUP_CHANCE;
		// Forcing the chance to 1 with a zero last-shown time makes the hint appear on this
		// process; the chance is restored in finally.
		Constants.CONTINUE_POPUP_CHANCE = 1.0f;
		hint.lastShownTime = 0;
		try
		{
			click(7, 4);
			process("Settling (27, 14)", "Settled (27, 14).").deliver();
		}
		finally
		{
			Constants.CONTINUE_POPUP_CHANCE = rate;
		}
		assertTrue(hint.isVisible() && game.mapView.hintShown);
		requests();
		click(7, 5);
		assertEquals(0, requests().size());
		button(hint.clickHereButton);
		assertFalse(hint.isVisible() || game.mapView.hintShown);
		// Ends the settle process so its bar does not carry on.
		finish();
	}

	/**
	 * A null request means answer with Cancel and expect nothing sent.
	 */
	void answer(AlertPanel prompt, String request) throws Exception
	{
		assertTrue(prompt.isVisible());
		button(request == null ? prompt.cancelButton : prompt.okButton);
		assertFalse(prompt.isVisible());
		assertEquals(request, lastRequest());
	}

	@Test
	void promptsSendOnOkayAndNothingOnCancel() throws Exception
	{
		enter(false, 0);
		AlertPanel prompt = GarroTor.mainFrame.promptPanel;
		for (String request : new String[] {null, "boxaction=swear_fealty&nationID=9"})
		{
			packet().event("event_fealty_request").u(OTHER, 4).str("Farland").str("Farland has conquered our last land.").deliver();
			assertEquals("Swear fealty to Farland?", prompt.titleLabel.getText());
			answer(prompt, request);
		}

		packet().event("event_update_alliances").u(0, 2).u(0, 2).u(0, 2).u(1, 2).u(21, 4).str("Northmark").deliver();
		button(((UniteOfferBar) game.alliesPanel.uniteList.getItem(0)).acceptButton);
		assertEquals("Unite with Northmark?", prompt.titleLabel.getText());
		answer(prompt, "boxaction=event_unite_response&nationID=21&unite=1");

		// The token 199969997 is coord(-2, -3) in DiplomacyJobsTest's packing.
		packet().event("event_update_map_flags").u(1, 2).u(199969997, 5).str("Home").deliver();
		MapFlagRow flag = (MapFlagRow) game.flagsPanel.itemList.getItem(0);
		button(flag.deleteButton);
		assertTrue(prompt.messageText.getText().contains("\"Home\""));
		answer(prompt, null);
		button(flag.deleteButton);
		answer(prompt, "boxaction=delete_flag&token=199969997");

		GarroTor.ownRank = 0;
		packet().event("event_update_messages").u(1, 2).u(0, 1).u(0, 1).str("Alberic").str("Hello").deliver();
		MessageEntry message = (MessageEntry) game.messagesPanel.messageList.getItem(0);
		button(message.closeButton);
		answer(prompt, null);
		button(message.closeButton);
		answer(prompt, "boxaction=delete_message&index=0");

		GarroTor.ownRank = 4;
		button(game.winningsPanel.distributeButton);
		assertFalse(prompt.isVisible(), "only Sovereigns and Generals distribute");
		GarroTor.ownRank = 3;
		button(game.winningsPanel.distributeButton);
		answer(prompt, null);
		button(game.winningsPanel.distributeButton);
		answer(prompt, "boxaction=distribute_winnings");
	}

	@Test
	void theNationTabShowsItsFiguresPasswordAllyWeaponAndOpensItsCards() throws Exception
	{
		enter(false, 0);
		NationInfoPanel nation = game.nationPanel;
		// One packet sets the figures, the nation password and the ally weapon.
		packet().event("event_update").u(1, 2).u(40, 5).u(4, 5).u(2, 3).u(1, 3).u(0, 2).u(1, 2).u(1, 3).u(116, 2).u(3, 2).u(0, 2).u(2, 3).u(5, 3)
			.u(250, 4).u(0, 4).u(75, 2).u(50, 2).s(0, 2).s(-1, 2).s(50, 2).u(0, 2).u(1, 1)
			.event("event_update_password").str("secret").event("event_update_ca_weapon").u(9, 2).deliver();
		String figures = "";
		for (AntialiasedLabel label : nation.figureLabels)  figures += label.getText() + " ";
		assertEquals("A: 40 B: 4 C: 2 D: 1 E: 0 F: 1 G: 1 I: 3 J: 0 K: 2 L: 5 ", figures);
		assertEquals("Nation Password: secret", nation.passwordLabel.getText());
		assertEquals(9, ((ListItem) nation.allyWeaponCombo.getSelectedItem()).value);
		// Switching to the other entry makes weapon 6 the ally weapon.
		onEdt(() -> nation.allyWeaponCombo.setSelectedIndex(nation.allyWeaponCombo.getSelectedIndex() == 0 ? 1 : 0));
		assertEquals(6, GarroTor.allyWeaponId);

		ImageButton[] buttons = {nation.flagsButton, nation.logButton, nation.messagesButton, nation.historyButton, nation.colorButton, nation.settingsButton};
		String[] cards = {"panel_flags", "panel_log", "panel_messages", "panel_history", "panel_color", "panel_settings"};
		for (int i = 0; i < buttons.length; i++)
		{
			// Each button is pressed from the Nation tab, so each card switch is seen on its own.
			game.showPanel("panel_nation");
			button(buttons[i]);
			assertEquals(cards[i], game.mainCards.getSelectedName());
		}
		// Of these cards, only history asks the server for anything.
		assertEquals("[boxaction=request_history]", requests().toString());
	}

	@Test
	void settingsShowAndChangeTheMapFlags() throws Exception
	{
		// mapFlags bits: 1 sound, 2 no labels, 4 all labels, 8 reports first and 0x10 online docs.
		enter(false, 1 | 4 | 0x10);
		GameSettingsPanel settings = game.settingsPanel;
		button(game.nationPanel.settingsButton);
		assertEquals("panel_settings", game.currentPanelName);
		assertTrue(settings.soundBox.isSelected() && settings.allLabelsBox.isSelected() && settings.onlineDocsBox.isSelected());
		assertFalse(settings.noLabelsBox.isSelected() || settings.reportsFirstBox.isSelected());
		button(settings.noLabelsBox);
		// Ticking No labels sets bit 2 and clears bit 4.
		assertEquals(1 | 2 | 0x10, GarroTor.mapFlags);
		assertFalse(settings.allLabelsBox.isSelected());
		button(settings.reportsFirstBox);
		button(settings.soundBox);
		button(settings.onlineDocsBox);
		// Toggling reports first, sound and online docs leaves 2 | 8.
		assertEquals(2 | 8, GarroTor.mapFlags);
		// A fresh map applies the label bit, so only us and the orb holder keep labels.
		map(packet(), 0).deliver();
		assertEquals("Ourland Orbland", labels());
		button(settings.okButton);
		assertEquals("panel_nation", game.currentPanelName);
	}

	@Test
	void logOutWaitsForTheActionThenSaysGoodbye() throws Exception
	{
		enter(false, 0);
		click(7, 4);
		process("Settling (27, 14)", "Settled (27, 14).").deliver();
		requests();
		button(game.nationPanel.logoutButton);
		assertEquals(0, requests().size(), "Log Out waits until the action ends");
		finish();
		button(game.nationPanel.logoutButton);
		assertEquals("boxaction=logout", lastRequest());
		// Screen 3 is the login screen, whose message area says goodbye to userName.
		assertEquals(3, GarroTor.screenId);
		assertEquals("\nGoodbye, tester.", GarroTor.mainFrame.loginPanel.messageArea.getText());
	}
}
