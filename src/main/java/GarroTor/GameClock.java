package GarroTor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.Timer;

public class GameClock extends JComponent implements ActionListener {

	private Timer timer;

	JLabel timeLabel;

	int hour = 0, minute = 0;

	long serverOffset;

	/*
	 * A clock that shows the server's time in GMT. It calculates the difference
	 * between the client's system time and the server's. A timer calls its own
	 * updateDisplay() method every 10 seconds.
	 */
	public GameClock() {
		setSize(50, 16);

		// The label refreshes only every 10 seconds, so it can lag a minute change by up to that
		// long.
		timer = new Timer(10 * 1000, this);
		timer.start();

		timeLabel = new JLabel("", JLabel.LEFT);
		timeLabel.setFont(GarroTor.fontTwelve);
		timeLabel.setForeground(Color.WHITE);
		timeLabel.setSize(50, 16);
		add(timeLabel);
	}

	/**
	 * serverTime is in seconds. The cast to long happens before multiplying by 1000, so large
	 * second counts don't overflow int.
	 */
	public void setServerTime(int serverTime) {
		serverOffset = (long) serverTime * 1000
				- Calendar.getInstance().getTimeInMillis();
		updateDisplay();
	}

	public void updateDisplay() {
		// A GMT calendar gives a GMT hour whatever the local time zone is.
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
		now.setTimeInMillis(now.getTimeInMillis() + serverOffset);

		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);

		// Only minutes are zero-padded, so the display reads 7:05, not 07:05.
		if (minute < 10) {
			timeLabel.setText(hour + ":0" + minute);
		} else {
			timeLabel.setText(hour + ":" + minute);
		}
	}

	public void actionPerformed(ActionEvent e) {
		updateDisplay();
	}

}
