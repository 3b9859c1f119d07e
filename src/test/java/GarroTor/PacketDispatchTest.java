/*
 * Checks how the client decodes server packets. A packet built with the harness's builder and
 * delivered is split into events, and each event fills its own state: the member list and its
 * panel, or the four diplomacy lists. The primitive readers return what the builder encoded.
 * EventDecoder.sb is the input buffer that all three tests share. A complete delivery leaves it
 * empty, an unfinished packet stays in it unread, and an unknown event name throws away the rest
 * of its packet.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketDispatchTest extends ClientHarness
{
	@BeforeEach
	void start() throws Exception
	{
		// Each test reads the client's static state, so the client must be up before it runs.
		startClient();
	}

	@Test
	void twoEventsInOnePacketBothReachTheirPanels() throws Exception
	{
		// A member is an id, two strings, points and rank, followed by three one-character flags.
		// The second member's flags 0,1,1 come out as not online, muted and admin. Alliances are
		// four counted lists in the order allies, offered, received and unite, and the third one
		// here is empty.
		packet().event("event_update_members").u(2, 2)
			.u(7, 4).str("Alberic").str("None").u(1234, 5).u(0, 1).u(1, 1).u(0, 1).u(0, 1)
			.u(8, 4).str("Brunhild").str("Alberic").u(55, 5).u(5, 1).u(0, 1).u(1, 1).u(1, 1)
			.event("event_update_alliances")
			.u(1, 2).u(21, 4).str("Northmark")
			.u(1, 2).u(22, 4).str("Eastreach")
			.u(0, 2)
			.u(1, 2).u(23, 4).str("Southvale")
			.deliver();

		assertEquals(2, GarroTor.memberList.size());
		MemberInfo second = (MemberInfo) GarroTor.memberList.get(1);
		assertEquals("Brunhild", second.name);
		assertEquals(55, second.points);
		assertEquals(5, second.rank);
		assertTrue(second.muted && second.admin && !second.online);
		assertEquals(2, GarroTor.mainFrame.gamePanel.membersListPanel.list.getItemCount());

		DiplomacyPanel allies = GarroTor.mainFrame.gamePanel.alliesPanel;
		assertEquals(1, allies.alliesList.getItemCount());
		assertEquals("Eastreach", allies.offeredList.items.get(0).toString());
		assertEquals(0, allies.receivedList.getItemCount());
		assertEquals(1, allies.uniteList.getItemCount());
		// Both events were consumed, so nothing of the packet is left in the buffer.
		assertEquals(0, EventDecoder.sb.length());
	}

	@Test
	void fieldsDecodeAsConstantsEncodedThem() throws Exception
	{
		Packet p = packet().s(-5, 2).s(2047, 2).s(-131071, 3).u(4095, 2).u(0, 1).u(16777215, 4)
			.str("Hi & bye, A-z");
		// The packet is appended without delivery, so the direct reads below consume its fields in
		// the order they were built.
		EventDecoder.sb.append(p.sb);

		assertEquals(-5, GarroTor.readFixed(2));
		assertEquals(2047, GarroTor.readFixed(2));
		assertEquals(-131071, GarroTor.readFixed(3));
		assertEquals(4095, GarroTor.readValue(2));
		assertEquals(0, GarroTor.readValue(1));
		assertEquals(16777215, GarroTor.readValue(4));
		// The ampersand reads back as a plus sign, which is why the expected string differs from
		// the input.
		assertEquals("Hi + bye, A-z", GarroTor.readString());
		// The direct reads moved the buffer's read position, so it is put back here.
		GarroTor.packetBuffer.resetPosition();
	}

	@Test
	void anIncompletePacketWaitsAndAnUnknownEventDropsTheRest() throws Exception
	{
		// The packet is appended but never delivered, so the end that processServerEvents waits
		// for never arrives.
		Packet p = packet().event("event_update_members").u(0, 2);
		EventDecoder.sb.append(p.sb);
		GarroTor.processServerEvents();
		assertEquals(p.sb.length(), EventDecoder.sb.length(), "nothing is read before the packet's end arrives");
		GarroTor.packetBuffer.resetPosition();

		GarroTor.memberList.clear();
		// The unknown event comes first, so the members event after it is dropped with it and the
		// member list stays empty.
		packet().event("event_no_such_thing").event("event_update_members").u(1, 2)
			.u(7, 4).str("Alberic").str("").u(1, 5).u(0, 1).u(1, 1).u(0, 1).u(0, 1)
			.deliver();
		assertEquals(0, GarroTor.memberList.size());
		assertEquals(0, EventDecoder.sb.length());
	}
}
