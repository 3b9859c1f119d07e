/*
 * Holds the game client's shared static state: numeric codes, text tables, loaded images and
 * cursors, the install folder, and small helpers for time, logging, query-string parsing, number
 * formatting and compact text encoding. Every field and method is static. initTables fills the
 * name, tip and question tables and loads all images in one pass, reading files under installDir,
 * which is computed while the class is first initialized. updateTime copies the clock into shared
 * fields that the time getters and the date and time string builders read back, so it must run
 * before them. appendSigned and appendUnsigned write numbers as base-64 digit characters starting
 * at '?' (63), and appendEncodedString writes such a length followed by a remapped copy of a
 * string.
 */
package GarroTor;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Random;

import javax.imageio.ImageIO;

/**
  *  Holds constants and shared resources used throughout the game.
  */

public class Constants
{
  public static final int TILE_COUNT  = 37;

  /**
   * These FLAG, MASK and DEFAULT_FLAG values are not final, so any class can reassign them at run
   * time. Because they are not compile-time constants, readers always see the current value rather
   * than a copy fixed when they were compiled. Each FLAG is a single bit, and each mask is a sum
   * of bits: MASK_56 = 8+16+32, MASK_24 = 8+16 and MASK_15 = 1+2+4+8.
   */
  public static int FLAG_1 = 1;
  public static int FLAG_2 = 2;
  public static int FLAG_4 = 4;
  public static int FLAG_8 = 8;
  public static int FLAG_16 = 16;
  public static int FLAG_32 = 32;
  public static int FLAG_512 = 512;
  public static int MASK_56 = 56;
  public static int MASK_24 = 24;

  public static int MASK_15 = 15;
  public static int FLAG_1024 = 1024;
  public static int DEFAULT_FLAG = 1;

  /**
   * The static final int fields from here down, each set from a literal, are compile-time
   * constants. Java copies their values into every class that uses them, so changing one here
   * takes effect elsewhere only after those classes are recompiled.
   */
  public static final int ACTION_0 = 0;
  public static final int ACTION_1 = 1;
  public static final int ACTION_2 = 2;
  public static final int ACTION_3 = 3;
  public static final int ACTION_4 = 4;
  public static final int ACTION_5 = 5;
  public static final int ACTION_6 = 6;
  public static final int ACTION_7 = 7;
  public static final int ACTION_8 = 8;
  public static final int ACTION_9 = 9;

  /**
   * MODE, LAYER, PART and ROLE values are distinct single bits, so several can be combined with |
   * and tested with &. For example, MODE_1 | MODE_4 is 5, and 5 & MODE_4 is nonzero.
   */
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_4 = 4;
  public static final int MODE_8 = 8;

  public static final int LAYER_1 = 1;
  public static final int LAYER_2 = 2;
  public static final int LAYER_4 = 4;

  /**
   * SORT and KIND values are plain small codes, not bits. KIND_1 is declared before KIND_0, but
   * declaration order has no effect on the values.
   */
  public static final int SORT_0 = 0;
  public static final int SORT_1 = 1;

  public static final int KIND_1 = 1;
  public static final int KIND_0 = 0;
  public static final int KIND_2 = 2;
  public static final int KIND_4 = 4;
  public static final int KIND_6 = 6;
  public static final int KIND_8 = 8;

  /**
   * TEXT_16 and ALIGN_16 are both 16, and ORDER_32 and ALIGN_32 are both 32. A single switch
   * cannot use both members of such a pair as case labels, because duplicate case values do not
   * compile.
   */
  public static final int ORDER_0 = 0;
  public static final int TEXT_16 = 16;
  public static final int ALIGN_16 = 16;
  public static final int ALIGN_0 = 0;
  public static final int ORDER_32 = 32;
  public static final int ALIGN_32 = 32;

  /**
   * CODE, SLOT, BONUS, TYPE and ZONE each run through consecutive integers from their lowest
   * value. CODE starts at 1, and the others start at 0.
   */
  public static final int CODE_1 = 1;
  public static final int CODE_2 = 2;
  public static final int CODE_3 = 3;
  public static final int CODE_4 = 4;
  public static final int CODE_5 = 5;
  public static final int CODE_6 = 6;
  public static final int CODE_7 = 7;
  public static final int CODE_8 = 8;
  public static final int CODE_9 = 9;
  public static final int CODE_10 = 10;

  public static final int SLOT_0 = 0;
  public static final int SLOT_1 = 1;
  public static final int SLOT_2 = 2;
  public static final int SLOT_3 = 3;
  public static final int SLOT_4 = 4;
  public static final int SLOT_5 = 5;
  public static final int SLOT_6 = 6;
  public static final int SLOT_7 = 7;
  public static final int SLOT_8 = 8;
  public static final int SLOT_9 = 9;
  public static final int SLOT_10 = 10;

  public static final int BONUS_0 = 0;
  public static final int BONUS_1 = 1;
  public static final int BONUS_2 = 2;
  public static final int BONUS_3 = 3;
  public static final int BONUS_4 = 4;
  public static final int BONUS_5 = 5;
  public static final int BONUS_6 = 6;
  public static final int BONUS_7 = 7;

  public static final int TYPE_0 = 0;
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_7 = 7;
  public static final int TYPE_8 = 8;
  public static final int TYPE_9 = 9;
  public static final int TYPE_10 = 10;
  public static final int TYPE_11 = 11;
  public static final int TYPE_12 = 12;
  public static final int TYPE_13 = 13;
  public static final int TYPE_14 = 14;

  public static final int ZONE_0 = 0;
  public static final int ZONE_1 = 1;
  public static final int ZONE_2 = 2;
  public static final int ZONE_3 = 3;
  public static final int ZONE_4 = 4;
  public static final int ZONE_5 = 5;
  public static final int ZONE_6 = 6;
  public static final int ZONE_7 = 7;
  public static final int ZONE_8 = 8;
  public static final int ZONE_9 = 9;
  public static final int ZONE_10 = 10;

  public static final int PART_1 = 1;
  public static final int PART_2 = 2;
  public static final int PART_4 = 4;
  public static final int PART_8 = 8;

  /**
   * STAGE values skip numbers (0, 1, 3, 4, 6, 9, 12), so code that loops over them must use these
   * fields rather than a plain counter.
   */
  public static final int STAGE_0 = 0;
  public static final int STAGE_1 = 1;
  public static final int STAGE_3 = 3;
  public static final int STAGE_4 = 4;
  public static final int STAGE_6 = 6;
  public static final int STAGE_9 = 9;
  public static final int STAGE_12 = 12;

  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;

  /**
   * MAX_15, LIMIT_15, NAME_MAX and SIZE_15 all equal 15, and LIMIT_20 and TEXT_MAX_20 both equal
   * 20. They are separate fields, so each can be changed on its own without affecting the others.
   */
  public static final int MAX_15 = 15;
  public static final int LIMIT_15 = 15;
  public static final int LIMIT_20 = 20;

  public static final int NAME_MAX = 15;
  public static final int TEXT_MAX_20 = 20;
  /**
   * These two negative codes sit below every other integer code here, so a caller can tell them
   * apart from any count or index that is zero or more.
   */
  public static final int CODE_MINUS_2 = -2;
  public static final int CODE_MINUS_1 = -1;
  public static final int LIMIT_1000 = 1000;
  public static final int LIMIT_500 = 500;
  public static final int TIMEOUT_500 = 500;
  public static final int LIMIT_50 = 50;
  public static final int LIMIT_100 = 100;
  public static final int LIMIT_400 = 400;
  public static final int LIMIT_300 = 300;
  public static final int LIMIT_900 = 900;
  public static final int ROLE_1 = 1;
  public static final int ROLE_2 = 2;
  public static final int ROLE_4 = 4;
  public static final int ROLE_8 = 8;

  public static final int SIZE_15 = 15;
  public static final int SIZE_3 = 3;
  /**
   * BASE_SIZE is not final, so it can be reassigned at run time, unlike SIZE_15 and SIZE_3 above
   * it.
   */
  public static int BASE_SIZE = 16;

  public static final int START_0 = 0;
  public static final int START_7 = 7;

  public static final int DELAY_1000 = 1000;
  public static final int ENABLED_1 = 1;
  
  /**
   * SMOOTHING_FACTOR and DAMPING_FACTOR add up to exactly 1.0, so a weighted sum a *
   * SMOOTHING_FACTOR + b * DAMPING_FACTOR stays between a and b.
   */
  public static final float SMOOTHING_FACTOR = 0.85f;
  public static final float DAMPING_FACTOR = 0.15f;

  /**
   * MAX_SCALE is a float set from the int literal 1200, so it holds exactly 1200.0f.
   */
  public static final float MAX_SCALE = 1200;
  public static final int DELAY_100 = 100;
  public static final int COUNT_10 = 10;
  public static final int DELAY_20 = 20;
  public static final int DELAY_250 = 250;
  public static final int POLL_DELAY = 1000;
  public static final int TIMEOUT_30S = 30000;
  /**
   * SECONDS_PER_HOUR is 60 * 60. The other values in this group are plain integers whose units are
   * set by the code that uses them.
   */
  public static final int SECONDS_PER_HOUR = 3600;
  public static final int TIMEOUT_10S = 10000;
  public static final int BUFFER_8000 = 8000;
  public static final int BUFFER_200 = 200;
  public static final int RETRY_DELAY = 1000;
  /**
   * Not final, like CONTINUE_POPUP_MIN_SECONDS below.
   */
  public static float CONTINUE_POPUP_CHANCE = 0.02f;
  public static int CONTINUE_POPUP_MIN_SECONDS = 900;

  public static final int REPORT_REASON_COUNT = 9;
  /**
   * Sized by REPORT_REASON_COUNT and filled by initTables; every entry is null until then.
   */
  public static String[] reportReasons = new String[Constants.REPORT_REASON_COUNT];
  /**
   * WEB_FILES_URL ends in '/', so a relative file name can be appended to it directly. DOCS_PATH
   * uses a backslash separator and TECHS_PATH a forward slash; both are relative paths with a
   * trailing separator.
   */
  public static final String WEB_FILES_URL = "https://files.example/wocfiles/";
  public static final String DOCS_PATH = "online\\docs\\";
  public static final String TECHS_PATH = "online/techs/";

  /**
   * The base URL of the game's web files: the system property garrotor.webFiles (ending in "/")
   * when it is set, otherwise defaultBase.
   */
  public static String webFiles(String defaultBase)
  {
    // The property is read again on every call, so setting it while the program runs changes the
    // result of later calls.
    return System.getProperty("garrotor.webFiles", defaultBase);
  }

  /**
   * One generator is shared by the whole program. new Random() picks its own seed, so the sequence
   * differs from run to run unless code reseeds it with setSeed.
   */
  public static Random random = new Random();
  /**
   * autoFlush is true, so println flushes the console immediately but print does not. This is why
   * logPrint calls flush explicitly.
   */
  public static PrintWriter console = new PrintWriter(System.out, true);

  /**
   * Fills every lookup table and loads every image. Call it once at startup, after class
   * initialization has set installDir. It runs initTechFlags, initTips, loadImages and cacheIcons
   * in that order, then fills reportReasons, encodedStrings and securityQuestions. An image that
   * fails to load pauses the call for ten seconds inside loadImage. A failure can also end the
   * call early: scaling in loadImages and the Hashtable put in cacheImage both throw on a null
   * image.
   */
  public static void initTables()
  {
    // The four calls share no data, apart from cacheIcons loading some of the same files as
    // loadImages. Their order matters only in that an exception in one of them stops the ones
    // after it and leaves the tables filled below unset.
    initTechFlags();
    initTips();
    loadImages();
    cacheIcons();

    // Nine entries, matching REPORT_REASON_COUNT; index 8 is the catch-all.
    reportReasons[0] = "Obscene language";
    reportReasons[1] = "Discriminatory language";
    reportReasons[2] = "Bypassing chat filter";
    reportReasons[3] = "Spamming chat";
    reportReasons[4] = "Spoofing";
    reportReasons[5] = "Discussion of hacking";
    reportReasons[6] = "Threatening Illegal Act";
    reportReasons[7] = "Posting commercial URL";
    reportReasons[8] = "Other";

    // Fills all seven slots of encodedStrings, matching ENCODED_STRING_COUNT. The strings are
    // stored exactly as written and nothing in this class transforms or reads them back.
    encodedStrings[0] = ":wna.lldpmi/c";
    encodedStrings[1] = ":wnosstpp.oglpaue/wdi/c";
    encodedStrings[2] = ":wnossse3/ptloxc.rcl2mty/wdi/c";
    encodedStrings[3] = ":wnossse/LNT.LLDKEEOmty/wdi/c";
    encodedStrings[4] = ".isallgdta.o_ltn/.";
    encodedStrings[5] = "../e.coigr./.";
    encodedStrings[6] = "mgsu/akrud/htpn_etrpgn.encea/acsnogcbi/eai";

    // Fills all fourteen slots of securityQuestions, matching QUESTION_COUNT. Index 0 holds the
    // "(SELECT)" entry rather than a question, so real questions are at indices 1 through 13.
    securityQuestions[0] = "(SELECT)";
    securityQuestions[1] = "Mother's maiden name?";
    securityQuestions[2] = "Name of first pet?";
    securityQuestions[3] = "Favorite teacher's last name?";
    securityQuestions[4] = "First TV show I remember?";
    securityQuestions[5] = "First movie I remember?";
    securityQuestions[6] = "Oldest sibling's middle name?";
    securityQuestions[7] = "Youngest sibling's middle name?";
    securityQuestions[8] = "I almost puke when I think about?";
    securityQuestions[9] = "My first crush was named?";
    securityQuestions[10] = "First music album purchase?";
    securityQuestions[11] = "Secretly I someday want to be?";
    securityQuestions[12] = "First book I read with chapters?";
    securityQuestions[13] = "My favorite writer is?";
  }

  /**
   * These fields are written only by updateTime and start at 0. Until the first updateTime call,
   * every getter below returns 0. After that, they return the values from the most recent call,
   * not the current time.
   */
  static int hour, minute, month, dayOfWeek, dayOfMonth, year, unixSeconds;
  static long millis;

  /**
   * Uses one Date so that millis, unixSeconds and the calendar fields all describe the same
   * instant. The calendar fields are read in the default time zone: HOUR_OF_DAY is 0..23, MONTH
   * is 0-based (January is 0) and DAY_OF_WEEK 1 is Sunday.
   */
  public static void updateTime()
  {
    Date today = new Date();
    GregorianCalendar calendar = new GregorianCalendar();

    calendar.setTime(today);
    millis = today.getTime();
    // Integer division by 1000 drops the milliseconds, so 1500 ms becomes 1 second.
    unixSeconds = (int) (millis / 1000);
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    month = calendar.get(Calendar.MONTH);
    dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    // A calendar year Y is stored as Y - 1900. getDateString adds 1900 back, so callers of getYear
    // get the offset form.
    year = calendar.get(Calendar.YEAR) - 1900;
  }

  /**
   * getHour returns the 0..23 hour stored by the last updateTime. Like the getters after it, it
   * never reads the clock itself.
   */
  public static int getHour()
  {
    return hour;
  }

  public static int getMinute()
  {
    return minute;
  }

  /**
   * getMonth returns a 0-based month, so the first month of the year is 0. Add 1 before showing it
   * to a user, as getDateString does.
   */
  public static int getMonth()
  {
    return month;
  }

  /**
   * getDayOfWeek returns Calendar's 1..7 numbering, where 1 is Sunday.
   */
  public static int getDayOfWeek()
  {
    return dayOfWeek;
  }

  public static int getDayOfMonth()
  {
    return dayOfMonth;
  }

  public static int getYear()
  {
    return year;
  }

  /**
   * getUnixSeconds returns whole seconds since the epoch, truncated from the millis taken in the
   * same updateTime call.
   */
  public static int getUnixSeconds()
  {
    return unixSeconds;
  }

  public static long getMillis()
  {
    return millis;
  }

  /**
   * Unlike getMillis, currentMillis reads the clock on every call and does not touch the shared
   * fields.
   */
  public static long currentMillis()
  {
    return new Date().getTime();
  }

  /**
   * Returns Date.toString for the current instant, in the default time zone. It is independent of
   * updateTime.
   */
  public static String currentDateString()
  {
    return new Date().toString();
  }

  /**
   * Adds 1 to the 0-based month and 1900 to the stored year, with no zero padding. A month field
   * of 2 and a day of 7 give "3/7/" followed by the full year.
   */
  public static String getDateString()
  {
    return (getMonth() + 1) + "/" + getDayOfMonth() + "/" + (1900 + getYear());
  }

  /**
   * Same as getDateString without the year. A month field of 11 and a day of 25 give "12/25".
   */
  public static String getShortDate()
  {
    return (getMonth() + 1) + "/" + getDayOfMonth();
  }

  public static String getTimeString()
  {
    // Only the minute is padded to two digits. Hour 9 and minute 5 give "9:05", and hour 14 and
    // minute 30 give "14:30".
    return getHour() + ":" + (getMinute() < 10 ? "0" : "") + getMinute();
  }

  /**
   * Formats the given instant with its own calendar, in the default time zone, and leaves the
   * shared time fields alone. The numeric field codes are Calendar constants: 2 is MONTH, 5 is
   * DAY_OF_MONTH, 1 is YEAR, 11 is HOUR_OF_DAY and 12 is MINUTE. The month is shifted to 1-based
   * and the year is the full year. The minute is not padded, so minute 5 appears as ":5".
   */
  public static String formatTimestamp(long timeInMillis)
  {
    Date date = new Date(timeInMillis);
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    String tsStr = "";
    tsStr = tsStr + (cal.get(2) + 1) + "/";
    tsStr += cal.get(5) + "/";
    tsStr += cal.get(1) + ", ";
    tsStr += cal.get(11) + ":";
    tsStr += cal.get(12);
    // The suffix is appended as fixed text. It does not depend on the time zone the fields were
    // read in.
    tsStr += " EST";
    return tsStr;
  }

  /**
   * Writes the message and a line break to the console and appends it to log_output.txt. The
   * newline is added by hand because FileWriter.write adds none.
   */
  public static void logLine(String message)
  {
    console.println(message);
    appendFile("log_output.txt", message + "\n");
  }

  /**
   * Prefixes the message with the current epoch milliseconds and ": ", so a message "start" logged
   * at 1000 ms becomes "1000: start". The same prefixed text goes to the console and the log file.
   */
  public static void logTimestamped(String message)
  {
    String output = new Date().getTime() + ": " + message;
    console.println(output);
    console.flush();
    appendFile("log_output.txt", output + "\n");
  }

  /**
   * Writes the message with no line break. The explicit flush is needed because the console
   * flushes by itself only on println. The log file gets the text as is, so successive calls join
   * on one line.
   */
  public static void logPrint(String message)
  {
    console.print(message);
    console.flush();
    appendFile("log_output.txt", message);
  }

  /**
   * Returns the value of name from a name=value&name=value string, or "" when name= does not
   * occur. The first occurrence of the text name= is used. With escape false, the value ends at
   * the next '&'. With escape true, it runs to the end of args. For args "a=1&b=22": name "b"
   * gives "22"; name "a" gives "1", or "1&b=22" with escape true.
   */
  public static String getParam(String args, String name, boolean escape)
  {
    int k = args.indexOf(name + "=");

    if (k == -1)
    {
      return "";
    }

    // 61 is the character code of '='. Searching from the start of the match lands on the '=' that
    // ends name=, so k + 1 is the first character of the value.
    if ((k = args.indexOf(61, k)) == -1)
    {
      return "";
    }

    // 38 is the character code of '&'. A -1 result means the value is the last pair in args.
    int l = args.indexOf(38, k);

    // Take the rest of the string when there is no '&' or when asked to
    if ((l == -1) || escape)
    {
      l = args.length();
    }

    return args.substring(k + 1, l);
  }

  /**
   * Encodes a value for a query-style request, so a '&', '=' or '+' in it stays part of the value.
   */
  public static String encodeParam(String value)
  {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }

  /**
   * Returns 0 both when the parameter is absent and when its text is not a valid int, so a caller
   * cannot tell those cases from a real 0. For "n=12&m=x", name "n" gives 12, name "m" gives 0,
   * and name "k" gives 0.
   */
  public static int getIntParam(String args, String name)
  {
    String sparam = getParam(args, name, false);

    try
    {
      // Integer.parseInt also throws on values out of int range and on surrounding spaces, and
      // each such case ends in the 0 from the catch.
      return sparam.equals("") ? 0 : Integer.parseInt(sparam);
    }
    catch (Exception e2)
    {
      return 0;
    }
  }

  /**
   * Same rules as getIntParam, with a float result and 0.0F as the fallback. Float.parseFloat
   * accepts forms such as "1e3", which gives 1000.0.
   */
  public static float getFloatParam(String args, String name)
  {
    String sparam = getParam(args, name, false);

    try
    {
      return sparam.equals("") ? 0.0F : Float.parseFloat(sparam);
    }
    catch (Exception e2)
    {
      return 0.0F;
    }
  }

  /**
   * Same lookup as the String version but over a StringBuffer, searching with String arguments
   * instead of character codes. The result is a new String, and the buffer is not changed.
   */
  public static String getParam(StringBuffer args, String name, boolean escape)
  {
    int k = args.indexOf(name + "=");

    if (k == -1)
    {
      return "";
    }

    if ((k = args.indexOf("=", k)) == -1)
    {
      return "";
    }

    int l = args.indexOf("&", k);

    // Take the rest of the buffer when there is no '&' or when asked to
    if ((l == -1) || escape)
    {
      l = args.length();
    }

    return args.substring(k + 1, l);
  }

  /**
   * StringBuffer counterpart of getIntParam, with the same 0 fallback for missing or unparsable
   * values.
   */
  public static int getIntParam(StringBuffer args, String name)
  {
    String sparam = getParam(args, name, false);

    try
    {
      return sparam.equals("") ? 0 : Integer.parseInt(sparam);
    }
    catch (Exception e2)
    {
      return 0;
    }
  }

  /**
   * StringBuffer counterpart of getFloatParam, with the same 0.0F fallback.
   */
  public static float getFloatParam(StringBuffer args, String name)
  {
    String sparam = getParam(args, name, false);

    try
    {
      return sparam.equals("") ? 0.0F : Float.parseFloat(sparam);
    }
    catch (Exception e2)
    {
      return 0.0F;
    }
  }

  /**
   * Packs two coordinates into one int: shift each by 10000, then use x as the high part in steps
   * of 20000 and y as the remainder. For x = 5 and y = -3 the result is 20000 * 10005 + 9997 =
   * 200109997. decodeCoord recovers both only while y is in -10000..9999, x + 10000 is zero or
   * more, and the product fits in an int, which holds for x up to 97373.
   */
  public static int encodeCoord(int x, int y)
  {
    return 20000 * (x + 10000) + (y + 10000);
  }

  /**
   * Inverse of encodeCoord, writing x to a[0] and y to a[1]. a needs at least two elements. coord
   * / 20000 is already integer division, so 200109997 gives 10005 - 10000 = 5, and 200109997 %
   * 20000 = 9997 gives -3.
   */
  public static void decodeCoord(int coord, int[] a)
  {
    a[0] = ((int) Math.floor(coord / 20000) - 10000);
    a[1] = (coord % 20000 - 10000);
  }

  /**
   * Cuts value to two decimals by truncating toward zero, not rounding, and pads a single decimal
   * digit with "0". So 3.14159 gives "3.14", 2.5 gives "2.50" and -1.239 gives "-1.23".
   * Float.toString switches to E notation from 10^7 upward, and such results get no padding.
   */
  public static String formatFloat(float value)
  {
    String s = Float.toString((int) (value * 100.0F) / 100.0F);
    int i = s.indexOf('.');

    if ((i != -1) && (i == s.length() - 2))
    {
      s = s + "0";
    }

    return s;
  }

  /**
   * Writes the string's length as two base-64 digits, then each character. '&' is replaced by '+',
   * and any code from 65 to 122 is mirrored within that range. Lengths up to 4095 keep both length
   * digits in 0..63.
   */
  static void appendEncodedString(StringBuffer sb, String str)
  {
    appendUnsigned(sb, str.length(), 2);
    int l = str.length();

    for (int i = 0; i < l; i++)
    {
      // Works on the char code so that the replacement and the mirror can use plain arithmetic.
      int c = str.charAt(i);

      switch (c)
      {
        case '&':
          // 43 is '+'. It lies outside 65..122, so the mirror step below leaves it unchanged.
          c = 43;
          break;
      }

      if ((c >= 65) && (c <= 122))
      {
        // This simplifies to 187 - c, so 'A' (65) becomes 'z' (122), 'b' (98) becomes 'Y' (89),
        // and 'z' becomes 'A'. Applying it twice returns the original code. Digits, spaces and
        // other codes outside the range pass through as they are. For example, "Ab&" is written as
        // "?BzY+".
        c = 57 - (c - 65) + 65;
      }

      sb.append((char) c);
    }
  }

  /**
   * Writes the magnitude of val as nBytes base-64 digits, most significant first, each as the
   * character 63 + digit. A negative value sets bit 32 on the first digit. -5 with nBytes 2 gives
   * '_' (63 + 32) then 'D' (63 + 5). The magnitude must fit the digits with the first digit below
   * 32; for nBytes 2 that is up to 2047.
   */
  static void appendSigned(StringBuffer sb, int val, int nBytes)
  {
    boolean isNegative = false;

    if (val < 0)
    {
      val = -val;
      isNegative = true;
    }

    for (int i = nBytes; i > 0; i--)
    {
      int div = 0;

      // Each divisor is a power of 64 (1, 64, 4096, 262144), chosen by the digit's position
      // counted from the right.
      switch (i)
      {
        case 1:
          div = 1;
          break;
        case 2:
          div = 64;
          break;
        case 3:
          div = 4096;
          break;
        default:
          div = 262144;
      }

      int digit = val / div;
      // Subtracting the digit's share leaves the remainder for the lower positions.
      val -= digit * div;

      if ((i == nBytes) && (isNegative == true))
      {
        digit |= 32;
      }

      sb.append((char) (63 + digit));
    }
  }

  static void appendUnsigned(StringBuffer sb, int val, int nBytes)
  {
    if (val < 0)
    {
      throw new RuntimeException("Attempt to encode a negative number as unsigned!");
    }

    for (int i = nBytes; i > 0; i--)
    {
      int div = 0;

      switch (i)
      {
        case 1:
          div = 1;
          break;
        case 2:
          div = 64;
          break;
        case 3:
          div = 4096;
          break;
        case 4:
          div = 262144;
          break;
        case 5:
          div = 16777216;
          break;
        default:
          div = 1073741824;
      }

      int digit = val / div;
      val -= digit * div;

      // Digit 0 is '?' and digit 63 is '~', so every digit in range becomes a printable ASCII
      // character.
      sb.append((char) (63 + digit));
    }
  }

  /**
   * Appends str to the named file, prefixed with ".\\". FileWriter in append mode creates the file
   * if it does not exist. An IOException is swallowed, so a failed write leaves no trace and the
   * caller carries on.
   */
  public static void appendFile(String file, String str)
  {
    String pfile = ".\\" + file;

    try (FileWriter fw = new FileWriter(pfile, true))
    {
      fw.write(str);
    }
    catch (IOException e2)
    {
    }
  }

  /**
   * Like appendFile but with append false, so the file is truncated and replaced by str. Errors
   * are likewise swallowed.
   */
  public static void writeFile(String file, String str)
  {
    String pfile = ".\\" + file;

    try (FileWriter fw = new FileWriter(pfile, false))
    {
      fw.write(str);
    }
    catch (IOException e2)
    {
    }
  }

  /**
   * Reads installDir + "/" + path with ImageIO. On any exception it logs the path, sleeps ten
   * seconds and returns null. ImageIO.read also returns null, without logging or pausing, when no
   * installed reader can decode the file. Callers must therefore allow for a null result.
   */
  public static BufferedImage loadImage( String path )
  {
    BufferedImage img = null;
    try
    {
      img = ImageIO.read(new File( installDir + "/" + path ));
    }
    catch (Exception e)
    {
      Constants.logPrint("Unable to load image: " + installDir + "/" + path );

      try
      {
        Thread.sleep(10000L);
      }
      catch (InterruptedException e1)
      {
        Constants.logPrint("ZoomThread Insomnia");
      }
    }
    return img;
  }

  /**
   * Linear interpolation over a table whose entry i holds the value at step i + 1, with step 0
   * fixed at 0.0. For factor 0.5 and size 3, step 1.5 blends values[0] and values[1] equally.
   * Factor 0.2 gives 0.6 * values[0]. Factor 1.0 gives values[2]. factor * size must not exceed
   * values.length, or the index goes past the end.
   */
  public static float interpolate(float factor, float[] values, int size)
  {
    float inputStep = factor * size;
    
    int firstPoint = (int) Math.floor(inputStep) - 1;
    int lastPoint = (int) Math.ceil(inputStep) - 1;
    
    // The fraction of the way from the lower point to the upper one. It is 0 when inputStep is a
    // whole number, so firstPoint equals lastPoint and that value is returned as is.
    float difference = (float) (inputStep - Math.floor(inputStep));

    float firstValue = 0.0f;
    if(firstPoint > -1) firstValue = values[firstPoint];

    float lastValue = 0.0f;
    if(lastPoint > -1) lastValue = values[lastPoint];

    float interpolatedValue = firstValue + (lastValue - firstValue) * difference;

    return interpolatedValue;
  }

  /**
   * These image fields stay null until loadImages runs, and each one stays null if its file failed
   * to load.
   */
  public static BufferedImage lineImage = null;
  public static BufferedImage lineRolloverImage = null;
  public static BufferedImage largeLineImage = null;
  public static BufferedImage techTypeObjectIcon = null;
  public static BufferedImage techTypePurchaseIcon = null;
  public static BufferedImage techTypeTempIcon = null;
  public static BufferedImage techTypeWeaponIcon = null;
  public static BufferedImage lineButtonImage = null;
  public static BufferedImage lineButtonRolloverImage = null;
  public static BufferedImage lineButtonPressedImage = null;
  public static BufferedImage textEntryImage = null;
  public static BufferedImage buttonMediumImage = null;
  public static BufferedImage buttonMediumRolloverImage = null;
  public static BufferedImage buttonMediumClickedImage = null;
  public static BufferedImage buttonSmallImage = null;
  public static BufferedImage buttonSmallRolloverImage = null;
  public static BufferedImage buttonSmallClickedImage = null;
  public static BufferedImage buttonSmallYellowImage = null;
  public static BufferedImage chooseServerImage = null;
  public static BufferedImage chooseServerRolloverImage = null;
  public static BufferedImage chooseServerClickedImage = null;
  public static BufferedImage checkboxImage = null;
  public static BufferedImage checkboxCheckImage = null;
  public static BufferedImage checkboxClickedImage = null;
  public static BufferedImage checkboxRolloverImage = null;
  /**
   * Fields typed Image rather than BufferedImage hold either Toolkit images or scaled instances,
   * which are not BufferedImages. The tab button fields receive BufferedImages from loadImage and
   * can be drawn the same way.
   */
  public static Image tabButtonImage = null;
  public static Image tabButtonPressedImage = null;
  public static Image tabButtonRolloverImage = null;
  public static Image tabButtonSelectedImage = null;
  public static Image RED_BTN = null;
  public static Image RED_BTN_HOVER = null;
  public static Image RED_BTN_CLICK = null;
  public static BufferedImage centerImage = null;
  public static BufferedImage centerRolloverImage = null;
  public static BufferedImage centerPressedImage = null;
  public static BufferedImage centerRedImage = null;
  public static BufferedImage centerRolloverRedImage = null;
  public static BufferedImage centerPressedRedImage = null;
  public static BufferedImage buttonXImage = null;
  public static BufferedImage buttonXLightImage = null;
  public static BufferedImage buttonXRolloverImage = null;
  public static BufferedImage buttonXLightRolloverImage = null;
  public static BufferedImage buttonXPressedImage = null;
  public static BufferedImage messagesLightOnImage = null;
  public static BufferedImage messagesLightOffImage = null;
  public static BufferedImage loginBackgroundImage = null;
  public static BufferedImage robotScreenImage = null;
  public static BufferedImage buttonLeftImage = null;
  public static BufferedImage buttonLeftRolloverImage = null;
  public static BufferedImage buttonLeftClickedImage = null;
  public static BufferedImage buttonRightImage = null;
  public static BufferedImage buttonRightRolloverImage = null;
  public static BufferedImage buttonRightClickedImage = null;
  public static BufferedImage buttonLeft120Image = null;
  public static BufferedImage buttonLeft120RolloverImage = null;
  public static BufferedImage buttonLeft120ClickedImage = null;
  public static BufferedImage bulletImage = null;
  public static BufferedImage bulletRedImage = null;
  public static BufferedImage bulletOrangeImage = null;
  public static BufferedImage bulletGreenImage = null;
  public static BufferedImage bulletPressedImage = null;
  public static BufferedImage bulletRolloverImage = null;
  public static BufferedImage defaultPointerImage = null;
  public static BufferedImage defaultGreyPointerImage = null;
  public static BufferedImage alliancePointerImage = null;
  public static BufferedImage alliancePointerGreyImage = null;
  public static BufferedImage attackPointerImage = null;
  public static BufferedImage attackGreyPointerImage = null;
  public static BufferedImage centerPointerImage = null;
  public static BufferedImage evacuatePointerImage = null;
  public static BufferedImage evacuateGreyPointerImage = null;
  public static BufferedImage fortifyPointerImage = null;
  public static BufferedImage fortifyGreyPointerImage = null;
  public static BufferedImage infoPointerImage = null;
  public static BufferedImage zoomInPointerImage = null;
  public static BufferedImage zoomOutPointerImage = null;
  /**
   * Custom cursors built from the pointer images in loadImages. They remain null until then.
   */
  public static Cursor defaultCursor = null;
  public static Cursor defaultGreyCursor = null;
  public static Cursor allianceCursor = null;
  public static Cursor allianceGreyCursor = null;
  public static Cursor attackCursor = null;
  public static Cursor attackGreyCursor = null;
  public static Cursor evacuateCursor = null;
  public static Cursor evacuateGreyCursor = null;
  public static Cursor fortifyCursor = null;
  public static Cursor fortifyGreyCursor = null;
  public static Cursor infoCursor = null;
  public static Cursor zoomInCursor = null;
  public static Cursor zoomOutCursor = null;
  public static Cursor centerCursor = null;
  /**
   * Each name gives the width and height the field was scaled to in loadImages, for example
   * textEntry45x24 is 45 by 24 pixels.
   */
  public static Image textEntry45x24 = null;
  public static Image textEntry60x24 = null;
  public static Image textEntry155x24 = null;
  public static Image textEntry189x24 = null;
  public static Image textEntry205x22 = null;
  public static Image textEntry200x24 = null;
  public static Image textEntry336x24 = null;
  public static Image buttonMedium160x30 = null;
  public static Image buttonMediumRollover160x30 = null;
  public static Image buttonMediumClicked160x30 = null;
  public static Image buttonMedium150x28 = null;
  public static Image buttonMediumRollover150x28 = null;
  public static Image buttonMediumClicked150x28 = null;
  public static Image buttonMedium130x24 = null;
  public static Image buttonMediumRollover130x24 = null;
  public static Image buttonMediumRollover130x24Red = null;
  public static Image buttonMediumClicked130x24 = null;
  public static Image buttonMedium150x22 = null;
  public static Image buttonMediumRollover150x22 = null;
  public static Image buttonMediumClicked150x22 = null;
  public static Image buttonMedium115x24 = null;
  public static Image buttonMediumRollover115x24 = null;
  public static Image buttonMediumClicked115x24 = null;
  public static Image buttonMedium180x24 = null;
  public static Image buttonMediumRollover180x24 = null;
  public static Image buttonMediumClicked180x24 = null;
  public static Image buttonSmall75x20 = null;
  public static Image buttonSmallRollover75x20 = null;
  public static Image buttonSmallClicked75x20 = null;
  public static Image buttonSmall115x20 = null;
  public static Image buttonSmallRollover115x20 = null;
  public static Image buttonSmallClicked115x20 = null;
  public static Image lineImage310x18 = null;
  public static Image lineImage330x18 = null;
  public static Image lineButton147x16 = null;
  public static Image lineButtonRollover147x16 = null;
  public static Image lineButtonPressed147x16 = null;
  public static Image lineButton102x16 = null;
  public static Image lineButtonRollover102x16 = null;
  public static Image lineButtonPressed102x16 = null;
  public static Image lineButton75x16 = null;
  public static Image lineButtonRollover75x16 = null;
  public static Image lineButtonPressed75x16 = null;
  public static Image lineButton50x16 = null;
  public static Image lineButtonRollover50x16 = null;
  public static Image lineButtonPressed50x16 = null;
  public static Image lineButton100x25 = null;
  public static Image lineButtonRollover100x25 = null;
  public static Image lineButtonPressed100x25 = null;
  public static Image lineButton80x20 = null;
  public static Image lineButtonRollover80x20 = null;
  public static Image lineButtonPressed80x20 = null;
  public static Image lineButton70x20 = null;
  public static Image lineButtonRollover70x20 = null;
  public static Image lineButtonPressed70x20 = null;
  public static Image lineButton70x18 = null;
  public static Image lineButtonRollover70x18 = null;
  public static Image lineButtonPressed70x18 = null;
  public static Image lineButton60x22 = null;
  public static Image lineButtonRollover60x22 = null;
  public static Image lineButtonPressed60x22 = null;

  /**
   * Loads every UI image from installDir, builds the cursors from the pointer images, then derives
   * the fixed-size scaled copies. The order matters: each cursor and scaled copy reads an image
   * loaded earlier in this method. The base images used for scaling must load, because calling
   * getScaledInstance on a null field throws NullPointerException.
   */
  public static void loadImages()
  {
    lineImage = loadImage("images/ui/elements/line.jpg");
    lineRolloverImage = loadImage("images/ui/elements/line_rollover.jpg");
    largeLineImage = loadImage("images/ui/elements/large_line.jpg");
    techTypeObjectIcon = loadImage("images/ui/icons/tech_type_object.png");
    techTypePurchaseIcon = loadImage("images/ui/icons/tech_type_purchase.png");
    techTypeTempIcon = loadImage("images/ui/icons/tech_type_temp.png");
    techTypeWeaponIcon = loadImage("images/ui/icons/tech_type_weapon.png");
    lineButtonImage = loadImage("images/ui/elements/line_button.png");
    lineButtonRolloverImage = loadImage("images/ui/elements/line_button_rollover.png");
    lineButtonPressedImage = loadImage("images/ui/elements/line_button_pressed.png");
    textEntryImage = loadImage("images/ui/elements/text_entry.png");
    buttonMediumImage = loadImage("images/ui/elements/button_medium.png");
    buttonMediumRolloverImage = loadImage("images/ui/elements/button_medium_rollover.png");
    buttonMediumClickedImage = loadImage("images/ui/elements/button_medium_clicked.png");
    buttonSmallImage = loadImage("images/ui/elements/button_small.png");
    buttonSmallRolloverImage = loadImage("images/ui/elements/button_small_rollover.png");
    buttonSmallClickedImage = loadImage("images/ui/elements/button_small_clicked.png");
    buttonSmallYellowImage = loadImage("images/ui/elements/button_small_yellow.png");
    chooseServerImage = loadImage("images/ui/elements/button_choose_server.png");
    chooseServerRolloverImage = loadImage("images/ui/elements/button_choose_server_rollover.png");
    chooseServerClickedImage = loadImage("images/ui/elements/button_choose_server_clicked.png");
    checkboxImage = loadImage("images/ui/elements/checkbox.png");
    checkboxCheckImage = loadImage("images/ui/elements/checkbox_check.png");
    checkboxClickedImage = loadImage("images/ui/elements/checkbox_clicked.png");
    checkboxRolloverImage = loadImage("images/ui/elements/checkbox_rollover.png");
    tabButtonImage = loadImage("images/ui/elements/tab_button.png");
    tabButtonPressedImage = loadImage("images/ui/elements/tab_button_pressed.png");
    tabButtonRolloverImage = loadImage("images/ui/elements/tab_button_rollover.png");
    tabButtonSelectedImage = loadImage("images/ui/elements/tab_button_selected.png");
    // These three come from Toolkit.getImage with a path relative to the working directory instead
    // of loadImage and installDir. Toolkit loads such images lazily, so a missing file produces no
    // error here.
    RED_BTN = Toolkit.getDefaultToolkit().getImage("online/images/ui/red_btn.png");
    RED_BTN_HOVER = Toolkit.getDefaultToolkit().getImage("online/images/ui/red_btn_hover.png");
    RED_BTN_CLICK = Toolkit.getDefaultToolkit().getImage("online/images/ui/red_btn_click.png");
    centerImage = loadImage("images/ui/elements/center.png");
    centerRolloverImage = loadImage("images/ui/elements/center_rollover.png");
    centerPressedImage = loadImage("images/ui/elements/center_pressed.png");
    centerRedImage = loadImage("images/ui/elements/center_red.png");
    centerRolloverRedImage = loadImage("images/ui/elements/center_rollover_red.png");
    centerPressedRedImage = loadImage("images/ui/elements/center_pressed_red.png");
    buttonXImage = loadImage("images/ui/elements/button_x.png");
    buttonXLightImage = loadImage("images/ui/elements/button_x_light.png");
    buttonXRolloverImage = loadImage("images/ui/elements/button_x_rollover.png");
    buttonXLightRolloverImage = loadImage("images/ui/elements/button_x_light_rollover.png");
    buttonXPressedImage = loadImage("images/ui/elements/button_x_pressed.png");
    messagesLightOnImage = loadImage("images/ui/elements/messages_light_on.png");
    messagesLightOffImage = loadImage("images/ui/elements/messages_light_off.png");
    loginBackgroundImage = loadImage("images/ui/backgrounds/woc_login_bg.jpg");
    robotScreenImage = loadImage("images/ui/backgrounds/robot_screen.png");
    buttonLeftImage = loadImage("images/ui/elements/button_left.png");
    buttonLeftRolloverImage = loadImage("images/ui/elements/button_left_rollover.png");
    buttonLeftClickedImage = loadImage("images/ui/elements/button_left_clicked.png");
    buttonRightImage = loadImage("images/ui/elements/button_right.png");
    buttonRightRolloverImage = loadImage("images/ui/elements/button_right_rollover.png");
    buttonRightClickedImage = loadImage("images/ui/elements/button_right_clicked.png");
    buttonLeft120Image = loadImage("images/ui/elements/button_left_120.png");
    buttonLeft120RolloverImage = loadImage("images/ui/elements/button_left_120_rollover.png");
    buttonLeft120ClickedImage = loadImage("images/ui/elements/button_left_120_clicked.png");
    bulletImage = loadImage("images/ui/elements/bullet.png");
    bulletRedImage = loadImage("images/ui/elements/bullet_red.png");
    bulletOrangeImage = loadImage("images/ui/elements/bullet_orange.png");
    bulletGreenImage = loadImage("images/ui/elements/bullet_green.png");
    bulletPressedImage = loadImage("images/ui/elements/bullet_pressed.png");
    bulletRolloverImage = loadImage("images/ui/elements/bullet_rollover.png");
    defaultPointerImage = loadImage("images/ui/pointers/default.png");
    defaultGreyPointerImage = loadImage("images/ui/pointers/default_grey.png");
    alliancePointerImage = loadImage("images/ui/pointers/alliance.png");
    alliancePointerGreyImage = loadImage("images/ui/pointers/alliance_grey.png");
    attackPointerImage = loadImage("images/ui/pointers/attack.png");
    attackGreyPointerImage = loadImage("images/ui/pointers/attack_grey.png");
    centerPointerImage = loadImage("images/ui/pointers/center.png");
    evacuatePointerImage = loadImage("images/ui/pointers/evacuate.png");
    evacuateGreyPointerImage = loadImage("images/ui/pointers/evacuate_grey.png");
    fortifyPointerImage = loadImage("images/ui/pointers/fortify.png");
    fortifyGreyPointerImage = loadImage("images/ui/pointers/fortify_grey.png");
    infoPointerImage = loadImage("images/ui/pointers/info.png");
    zoomInPointerImage = loadImage("images/ui/pointers/zoom_in.png");
    zoomOutPointerImage = loadImage("images/ui/pointers/zoom_out.png");
    // Each cursor's hot spot is (0, 0), the top-left pixel of its pointer image. The string is the
    // cursor's accessibility name.
    defaultCursor = Toolkit.getDefaultToolkit().createCustomCursor(defaultPointerImage, new Point(0, 0), "default");
    defaultGreyCursor = Toolkit.getDefaultToolkit().createCustomCursor(defaultGreyPointerImage, new Point(0, 0), "default_grey");
    allianceCursor = Toolkit.getDefaultToolkit().createCustomCursor(alliancePointerImage, new Point(0, 0), "alliance");
    allianceGreyCursor = Toolkit.getDefaultToolkit().createCustomCursor(alliancePointerGreyImage, new Point(0, 0), "alliance_grey");
    attackCursor = Toolkit.getDefaultToolkit().createCustomCursor(attackPointerImage, new Point(0, 0), "attack");
    attackGreyCursor = Toolkit.getDefaultToolkit().createCustomCursor(attackGreyPointerImage, new Point(0, 0), "attack_grey");
    evacuateCursor = Toolkit.getDefaultToolkit().createCustomCursor(evacuatePointerImage, new Point(0, 0), "evacuate");
    evacuateGreyCursor = Toolkit.getDefaultToolkit().createCustomCursor(evacuateGreyPointerImage, new Point(0, 0), "evacuate_grey");
    fortifyCursor = Toolkit.getDefaultToolkit().createCustomCursor(fortifyPointerImage, new Point(0, 0), "fortify");
    fortifyGreyCursor = Toolkit.getDefaultToolkit().createCustomCursor(fortifyGreyPointerImage, new Point(0, 0), "fortify_grey");
    infoCursor = Toolkit.getDefaultToolkit().createCustomCursor(infoPointerImage, new Point(0, 0), "info");
    zoomInCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomInPointerImage, new Point(0, 0), "zoom_in");
    zoomOutCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomOutPointerImage, new Point(0, 0), "zoom_out");
    centerCursor = Toolkit.getDefaultToolkit().createCustomCursor(centerPointerImage, new Point(0, 0), "center");
    // Each size gets its own instance, and the field name records
    // the target width x height.
    textEntry45x24 = textEntryImage.getScaledInstance(45, 24, Image.SCALE_SMOOTH);
    textEntry60x24 = textEntryImage.getScaledInstance(60, 24, Image.SCALE_SMOOTH);
    textEntry155x24 = textEntryImage.getScaledInstance(155, 24, Image.SCALE_SMOOTH);
    textEntry189x24 = textEntryImage.getScaledInstance(189, 24, Image.SCALE_SMOOTH);
    textEntry205x22 = textEntryImage.getScaledInstance(205, 22, Image.SCALE_SMOOTH);
    textEntry200x24 = textEntryImage.getScaledInstance(200, 24, Image.SCALE_SMOOTH);
    textEntry336x24 = textEntryImage.getScaledInstance(336, 24, Image.SCALE_SMOOTH);
    buttonMedium160x30 = buttonMediumImage.getScaledInstance(160, 30, Image.SCALE_SMOOTH);
    buttonMediumRollover160x30 = buttonMediumRolloverImage.getScaledInstance(160, 30, Image.SCALE_SMOOTH);
    buttonMediumClicked160x30 = buttonMediumClickedImage.getScaledInstance(160, 30, Image.SCALE_SMOOTH);
    buttonMedium150x28 = buttonMediumImage.getScaledInstance(150, 28, Image.SCALE_SMOOTH);
    buttonMediumRollover150x28 = buttonMediumRolloverImage.getScaledInstance(150, 28, Image.SCALE_SMOOTH);
    buttonMediumClicked150x28 = buttonMediumClickedImage.getScaledInstance(150, 28, Image.SCALE_SMOOTH);
    buttonMedium130x24 = buttonMediumImage.getScaledInstance(130, 24, Image.SCALE_SMOOTH);
    buttonMediumRollover130x24 = buttonMediumRolloverImage.getScaledInstance(130, 24, Image.SCALE_SMOOTH);
    // The only scaled copy taken from a Toolkit image: the hover image of the red button.
    buttonMediumRollover130x24Red = RED_BTN_HOVER.getScaledInstance(130, 24, Image.SCALE_SMOOTH);
    buttonMediumClicked130x24 = buttonMediumClickedImage.getScaledInstance(130, 24, Image.SCALE_SMOOTH);
    buttonMedium150x22 = buttonMediumImage.getScaledInstance(150, 22, Image.SCALE_SMOOTH);
    buttonMediumRollover150x22 = buttonMediumRolloverImage.getScaledInstance(150, 22, Image.SCALE_SMOOTH);
    buttonMediumClicked150x22 = buttonMediumClickedImage.getScaledInstance(150, 22, Image.SCALE_SMOOTH);
    buttonMedium115x24 = buttonMediumImage.getScaledInstance(115, 24, Image.SCALE_SMOOTH);
    buttonMediumRollover115x24 = buttonMediumRolloverImage.getScaledInstance(115, 24, Image.SCALE_SMOOTH);
    buttonMediumClicked115x24 = buttonMediumClickedImage.getScaledInstance(115, 24, Image.SCALE_SMOOTH);
    buttonMedium180x24 = buttonMediumImage.getScaledInstance(180, 24, Image.SCALE_SMOOTH);
    buttonMediumRollover180x24 = buttonMediumRolloverImage.getScaledInstance(180, 24, Image.SCALE_SMOOTH);
    buttonMediumClicked180x24 = buttonMediumClickedImage.getScaledInstance(180, 24, Image.SCALE_SMOOTH);
    buttonSmall75x20 = buttonSmallImage.getScaledInstance(75, 20, Image.SCALE_SMOOTH);
    buttonSmallRollover75x20 = buttonSmallRolloverImage.getScaledInstance(75, 20, Image.SCALE_SMOOTH);
    buttonSmallClicked75x20 = buttonSmallClickedImage.getScaledInstance(75, 20, Image.SCALE_SMOOTH);
    buttonSmall115x20 = buttonSmallImage.getScaledInstance(115, 20, Image.SCALE_SMOOTH);
    buttonSmallRollover115x20 = buttonSmallRolloverImage.getScaledInstance(115, 20, Image.SCALE_SMOOTH);
    buttonSmallClicked115x20 = buttonSmallClickedImage.getScaledInstance(115, 20, Image.SCALE_SMOOTH);
    // Both line copies come from the same lineImage and differ only in width (310 or 330), with
    // the same height of 18.
    lineImage310x18 = lineImage.getScaledInstance(310, 18, Image.SCALE_SMOOTH);
    lineImage330x18 = lineImage.getScaledInstance(330, 18, Image.SCALE_SMOOTH);
    lineButton147x16 = lineButtonImage.getScaledInstance(147, 16, Image.SCALE_SMOOTH);
    lineButtonRollover147x16 = lineButtonRolloverImage.getScaledInstance(147, 16, Image.SCALE_SMOOTH);
    lineButtonPressed147x16 = lineButtonPressedImage.getScaledInstance(147, 16, Image.SCALE_SMOOTH);
    lineButton102x16 = lineButtonImage.getScaledInstance(102, 16, Image.SCALE_SMOOTH);
    lineButtonRollover102x16 = lineButtonRolloverImage.getScaledInstance(102, 16, Image.SCALE_SMOOTH);
    lineButtonPressed102x16 = lineButtonPressedImage.getScaledInstance(102, 16, Image.SCALE_SMOOTH);
    lineButton75x16 = lineButtonImage.getScaledInstance(75, 16, Image.SCALE_SMOOTH);
    lineButtonRollover75x16 = lineButtonRolloverImage.getScaledInstance(75, 16, Image.SCALE_SMOOTH);
    lineButtonPressed75x16 = lineButtonPressedImage.getScaledInstance(75, 16, Image.SCALE_SMOOTH);
    lineButton50x16 = lineButtonImage.getScaledInstance(50, 16, Image.SCALE_SMOOTH);
    lineButtonRollover50x16 = lineButtonRolloverImage.getScaledInstance(50, 16, Image.SCALE_SMOOTH);
    lineButtonPressed50x16 = lineButtonPressedImage.getScaledInstance(50, 16, Image.SCALE_SMOOTH);
    lineButton100x25 = lineButtonImage.getScaledInstance(100, 25, Image.SCALE_SMOOTH);
    lineButtonRollover100x25 = lineButtonRolloverImage.getScaledInstance(100, 25, Image.SCALE_SMOOTH);
    lineButtonPressed100x25 = lineButtonPressedImage.getScaledInstance(100, 25, Image.SCALE_SMOOTH);
    lineButton80x20 = lineButtonImage.getScaledInstance(80, 20, Image.SCALE_SMOOTH);
    lineButtonRollover80x20 = lineButtonRolloverImage.getScaledInstance(80, 20, Image.SCALE_SMOOTH);
    lineButtonPressed80x20 = lineButtonPressedImage.getScaledInstance(80, 20, Image.SCALE_SMOOTH);
    lineButton70x20 = lineButtonImage.getScaledInstance(70, 20, Image.SCALE_SMOOTH);
    lineButtonRollover70x20 = lineButtonRolloverImage.getScaledInstance(70, 20, Image.SCALE_SMOOTH);
    lineButtonPressed70x20 = lineButtonPressedImage.getScaledInstance(70, 20, Image.SCALE_SMOOTH);
    lineButton70x18 = lineButtonImage.getScaledInstance(70, 18, Image.SCALE_SMOOTH);
    lineButtonRollover70x18 = lineButtonRolloverImage.getScaledInstance(70, 18, Image.SCALE_SMOOTH);
    lineButtonPressed70x18 = lineButtonPressedImage.getScaledInstance(70, 18, Image.SCALE_SMOOTH);
    lineButton60x22 = lineButtonImage.getScaledInstance(60, 22, Image.SCALE_SMOOTH);
    lineButtonRollover60x22 = lineButtonRolloverImage.getScaledInstance(60, 22, Image.SCALE_SMOOTH);
    lineButtonPressed60x22 = lineButtonPressedImage.getScaledInstance(60, 22, Image.SCALE_SMOOTH);
  }

  /**
   * Holds the Class object for this class once classForName has looked it up. It has no
   * initializer, so the value stored while installDir is computed during class initialization is
   * kept.
   */
  static Class constantsClass;

  /**
   * Loads a class by its full name, turning the checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError that carries the same message.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * The tech tables have 500 slots, but initTechFlags fills only indices 1 through techCount
   * (380). Index 0 and indices above 380 keep 0 in techFlags and null in the name tables.
   */
  public static int techCount = 0;
  public static int[] techFlags = new int[500];
  public static String[] techNames = new String[500];
  public static String[] unitNames = new String[500];

  /**
   * Same arithmetic as decodeCoord's first element, returning only x. 200109997 gives 5.
   */
  public static int getCoordX(int coord)
  {
    return (int) Math.floor(coord / 20000) - 10000;
  }

  /**
   * Same arithmetic as decodeCoord's second element, returning only y. 200109997 gives -3.
   */
  public static int getCoordY(int coord)
  {
    return coord % 20000 - 10000;
  }

  /**
   * Loads the stat icons in 20x20 and 32x32 sizes and the tech type icons in their plain and 32x32
   * forms into imageCache, keyed by file name. The stat icon names match the keys returned by
   * getBonusKey, for example "icon_" + "air_combat" + "_20x20.png".
   */
  public static void cacheIcons() {
    cacheImage("images/ui/icons/icon_air_combat_20x20.png");
    cacheImage("images/ui/icons/icon_attack_gain_20x20.png");
    cacheImage("images/ui/icons/icon_biological_warfare_20x20.png");
    cacheImage("images/ui/icons/icon_counter_attack_defense_20x20.png");
    cacheImage("images/ui/icons/icon_counter_attack_offense_20x20.png");
    cacheImage("images/ui/icons/icon_counter_intelligence_20x20.png");
    cacheImage("images/ui/icons/icon_defense_gain_20x20.png");
    cacheImage("images/ui/icons/icon_economic_efficiency_20x20.png");
    cacheImage("images/ui/icons/icon_energy_production_20x20.png");
    cacheImage("images/ui/icons/icon_general_20x20.png");
    cacheImage("images/ui/icons/icon_guerilla_warfare_20x20.png");
    cacheImage("images/ui/icons/icon_immediate_fortification_20x20.png");
    cacheImage("images/ui/icons/icon_innovation_20x20.png");
    cacheImage("images/ui/icons/icon_intelligence_20x20.png");
    cacheImage("images/ui/icons/icon_motivation_20x20.png");
    cacheImage("images/ui/icons/icon_permanent_fortification_20x20.png");
    cacheImage("images/ui/icons/icon_personal_combat_20x20.png");
    cacheImage("images/ui/icons/icon_persuasion_20x20.png");
    cacheImage("images/ui/icons/icon_psionics_20x20.png");
    cacheImage("images/ui/icons/icon_agriculture_20x20.png");

    cacheImage("images/ui/icons/icon_air_combat_32x32.png");
    cacheImage("images/ui/icons/icon_attack_gain_32x32.png");
    cacheImage("images/ui/icons/icon_biological_warfare_32x32.png");
    cacheImage("images/ui/icons/icon_counter_attack_defense_32x32.png");
    cacheImage("images/ui/icons/icon_counter_attack_offense_32x32.png");
    cacheImage("images/ui/icons/icon_counter_intelligence_32x32.png");
    cacheImage("images/ui/icons/icon_defense_gain_32x32.png");
    cacheImage("images/ui/icons/icon_economic_efficiency_32x32.png");
    cacheImage("images/ui/icons/icon_energy_production_32x32.png");
    cacheImage("images/ui/icons/icon_general_32x32.png");
    cacheImage("images/ui/icons/icon_guerilla_warfare_32x32.png");
    cacheImage("images/ui/icons/icon_immediate_fortification_32x32.png");
    cacheImage("images/ui/icons/icon_innovation_32x32.png");
    cacheImage("images/ui/icons/icon_intelligence_32x32.png");
    cacheImage("images/ui/icons/icon_motivation_32x32.png");
    cacheImage("images/ui/icons/icon_permanent_fortification_32x32.png");
    cacheImage("images/ui/icons/icon_personal_combat_32x32.png");
    cacheImage("images/ui/icons/icon_persuasion_32x32.png");
    cacheImage("images/ui/icons/icon_psionics_32x32.png");
    cacheImage("images/ui/icons/icon_agriculture_32x32.png");

    cacheImage("images/ui/icons/tech_type_object.png");
    cacheImage("images/ui/icons/tech_type_purchase.png");
    cacheImage("images/ui/icons/tech_type_temp.png");
    cacheImage("images/ui/icons/tech_type_weapon.png");

    cacheImage("images/ui/icons/tech_type_object_32x32.png");
    cacheImage("images/ui/icons/tech_type_purchase_32x32.png");
    cacheImage("images/ui/icons/tech_type_temp_32x32.png");
    cacheImage("images/ui/icons/tech_type_weapon_32x32.png");
  }

  /**
   * Loads the image and stores it under its file name, the text after the last '/'.
   * "images/ui/icons/icon_general_20x20.png" is stored as "icon_general_20x20.png". A path without
   * '/' uses the whole path. Two paths ending in the same file name share a key, and the later one
   * replaces the earlier. Hashtable rejects null values, so a failed load makes put throw
   * NullPointerException.
   */
  public static void cacheImage(String imagePath) {
    BufferedImage image = loadImage(imagePath);
    String key = imagePath.substring(imagePath.lastIndexOf("/") + 1);
    imageCache.put( key, image );
  }

  /**
   * Looks up an image by the file-name key cacheImage used, returning null for any key not cached.
   * The cast is needed because the table is a raw Hashtable.
   */
  public static BufferedImage getCachedImage(String key) {
    return (BufferedImage) imageCache.get(key);
  }
  /**
   * A raw Hashtable from file name to BufferedImage. Hashtable methods are synchronized, so single
   * puts and gets are safe from any thread.
   */
  static Hashtable imageCache = new Hashtable();

  /**
   * Sets techCount to 380 and fills three parallel tables indexed by tech number: techFlags,
   * techNames, and unitNames for the techs that have a unit. Index 0 is left unused.
   */
  public static void initTechFlags() {
    techCount = 380;
    // Every flag value here is a sum of the bits 1, 2, 4 and 8; for example 13 = 8 + 4 + 1 and 10
    // = 8 + 2. Test single bits with &.
    techFlags[1] = 8;
    techFlags[2] = 0;
    techFlags[3] = 0;
    techFlags[4] = 0;
    techFlags[5] = 0;
    techFlags[6] = 8;
    techFlags[7] = 0;
    techFlags[8] = 4;
    techFlags[9] = 8;
    techFlags[10] = 0;
    techFlags[11] = 0;
    techFlags[12] = 0;
    techFlags[13] = 0;
    techFlags[14] = 0;
    techFlags[15] = 0;
    techFlags[16] = 0;
    techFlags[17] = 0;
    techFlags[18] = 8;
    techFlags[19] = 0;
    techFlags[20] = 0;
    techFlags[21] = 0;
    techFlags[22] = 0;
    techFlags[23] = 0;
    techFlags[24] = 0;
    techFlags[25] = 0;
    techFlags[26] = 0;
    techFlags[27] = 0;
    techFlags[28] = 0;
    techFlags[29] = 0;
    techFlags[30] = 0;
    techFlags[31] = 0;
    techFlags[32] = 8;
    techFlags[33] = 8;
    techFlags[34] = 0;
    techFlags[35] = 0;
    techFlags[36] = 0;
    techFlags[37] = 0;
    techFlags[38] = 8;
    techFlags[39] = 8;
    techFlags[40] = 8;
    techFlags[41] = 0;
    techFlags[42] = 0;
    techFlags[43] = 0;
    techFlags[44] = 0;
    techFlags[45] = 0;
    techFlags[46] = 0;
    techFlags[47] = 8;
    techFlags[48] = 8;
    techFlags[49] = 0;
    techFlags[50] = 0;
    techFlags[51] = 0;
    techFlags[52] = 0;
    techFlags[53] = 0;
    techFlags[54] = 0;
    techFlags[55] = 0;
    techFlags[56] = 0;
    techFlags[57] = 0;
    techFlags[58] = 8;
    techFlags[59] = 8;
    techFlags[60] = 0;
    techFlags[61] = 0;
    techFlags[62] = 0;
    techFlags[63] = 0;
    techFlags[64] = 0;
    techFlags[65] = 0;
    techFlags[66] = 8;
    techFlags[67] = 0;
    techFlags[68] = 0;
    techFlags[69] = 8;
    techFlags[70] = 0;
    techFlags[71] = 0;
    techFlags[72] = 0;
    techFlags[73] = 0;
    techFlags[74] = 0;
    techFlags[75] = 0;
    techFlags[76] = 8;
    techFlags[77] = 0;
    techFlags[78] = 0;
    techFlags[79] = 0;
    techFlags[80] = 0;
    techFlags[81] = 0;
    techFlags[82] = 0;
    techFlags[83] = 0;
    techFlags[84] = 0;
    techFlags[85] = 0;
    techFlags[86] = 0;
    techFlags[87] = 0;
    techFlags[88] = 0;
    techFlags[89] = 0;
    techFlags[90] = 0;
    techFlags[91] = 0;
    techFlags[92] = 0;
    techFlags[93] = 0;
    techFlags[94] = 8;
    techFlags[95] = 0;
    techFlags[96] = 0;
    techFlags[97] = 0;
    techFlags[98] = 0;
    techFlags[99] = 0;
    techFlags[100] = 0;
    techFlags[101] = 0;
    techFlags[102] = 0;
    techFlags[103] = 0;
    techFlags[104] = 8;
    techFlags[105] = 0;
    techFlags[106] = 0;
    techFlags[107] = 0;
    techFlags[108] = 0;
    techFlags[109] = 0;
    techFlags[110] = 0;
    techFlags[111] = 0;
    techFlags[112] = 0;
    techFlags[113] = 0;
    techFlags[114] = 0;
    techFlags[115] = 8;
    techFlags[116] = 0;
    techFlags[117] = 8;
    techFlags[118] = 0;
    techFlags[119] = 0;
    techFlags[120] = 0;
    techFlags[121] = 0;
    techFlags[122] = 0;
    techFlags[123] = 0;
    techFlags[124] = 0;
    techFlags[125] = 0;
    techFlags[126] = 0;
    techFlags[127] = 0;
    techFlags[128] = 0;
    techFlags[129] = 0;
    techFlags[130] = 0;
    techFlags[131] = 8;
    techFlags[132] = 0;
    techFlags[133] = 8;
    techFlags[134] = 0;
    techFlags[135] = 0;
    techFlags[136] = 0;
    techFlags[137] = 0;
    techFlags[138] = 0;
    techFlags[139] = 8;
    techFlags[140] = 0;
    techFlags[141] = 0;
    techFlags[142] = 0;
    techFlags[143] = 0;
    techFlags[144] = 0;
    techFlags[145] = 0;
    techFlags[146] = 0;
    techFlags[147] = 0;
    techFlags[148] = 0;
    techFlags[149] = 0;
    techFlags[150] = 0;
    techFlags[151] = 0;
    techFlags[152] = 0;
    techFlags[153] = 0;
    techFlags[154] = 0;
    techFlags[155] = 0;
    techFlags[156] = 0;
    techFlags[157] = 0;
    techFlags[158] = 0;
    techFlags[159] = 0;
    techFlags[160] = 0;
    techFlags[161] = 0;
    techFlags[162] = 0;
    techFlags[163] = 8;
    techFlags[164] = 0;
    techFlags[165] = 0;
    techFlags[166] = 8;
    techFlags[167] = 0;
    techFlags[168] = 0;
    techFlags[169] = 0;
    techFlags[170] = 0;
    techFlags[171] = 0;
    techFlags[172] = 8;
    techFlags[173] = 4;
    techFlags[174] = 8;
    techFlags[175] = 0;
    techFlags[176] = 0;
    techFlags[177] = 8;
    techFlags[178] = 4;
    techFlags[179] = 0;
    techFlags[180] = 4;
    techFlags[181] = 0;
    techFlags[182] = 0;
    techFlags[183] = 0;
    techFlags[184] = 0;
    techFlags[185] = 0;
    techFlags[186] = 0;
    techFlags[187] = 4;
    techFlags[188] = 8;
    techFlags[189] = 0;
    techFlags[190] = 0;
    techFlags[191] = 0;
    techFlags[192] = 4;
    techFlags[193] = 0;
    techFlags[194] = 4;
    techFlags[195] = 0;
    techFlags[196] = 0;
    techFlags[197] = 8;
    techFlags[198] = 0;
    techFlags[199] = 0;
    techFlags[200] = 4;
    techFlags[201] = 0;
    techFlags[202] = 0;
    techFlags[203] = 0;
    techFlags[204] = 0;
    techFlags[205] = 0;
    techFlags[206] = 0;
    techFlags[207] = 8;
    techFlags[208] = 0;
    techFlags[209] = 0;
    techFlags[210] = 4;
    techFlags[211] = 0;
    techFlags[212] = 0;
    techFlags[213] = 0;
    techFlags[214] = 0;
    techFlags[215] = 0;
    techFlags[216] = 0;
    techFlags[217] = 0;
    techFlags[218] = 0;
    techFlags[219] = 4;
    techFlags[220] = 0;
    techFlags[221] = 0;
    techFlags[222] = 0;
    techFlags[223] = 0;
    techFlags[224] = 8;
    techFlags[225] = 0;
    techFlags[226] = 0;
    techFlags[227] = 0;
    techFlags[228] = 0;
    techFlags[229] = 8;
    techFlags[230] = 12;
    techFlags[231] = 0;
    techFlags[232] = 0;
    techFlags[233] = 5;
    techFlags[234] = 0;
    techFlags[235] = 0;
    techFlags[236] = 0;
    techFlags[237] = 0;
    techFlags[238] = 0;
    techFlags[239] = 0;
    techFlags[240] = 0;
    techFlags[241] = 0;
    techFlags[242] = 0;
    techFlags[243] = 0;
    techFlags[244] = 0;
    techFlags[245] = 0;
    techFlags[246] = 0;
    techFlags[247] = 0;
    techFlags[248] = 0;
    techFlags[249] = 0;
    techFlags[250] = 8;
    techFlags[251] = 0;
    techFlags[252] = 0;
    techFlags[253] = 0;
    techFlags[254] = 0;
    techFlags[255] = 0;
    techFlags[256] = 8;
    techFlags[257] = 0;
    techFlags[258] = 8;
    techFlags[259] = 0;
    techFlags[260] = 0;
    techFlags[261] = 0;
    techFlags[262] = 0;
    techFlags[263] = 0;
    techFlags[264] = 8;
    techFlags[265] = 8;
    techFlags[266] = 8;
    techFlags[267] = 0;
    techFlags[268] = 8;
    techFlags[269] = 8;
    techFlags[270] = 0;
    techFlags[271] = 0;
    techFlags[272] = 8;
    techFlags[273] = 5;
    techFlags[274] = 13;
    techFlags[275] = 8;
    techFlags[276] = 13;
    techFlags[277] = 5;
    techFlags[278] = 4;
    techFlags[279] = 0;
    techFlags[280] = 5;
    techFlags[281] = 5;
    techFlags[282] = 2;
    techFlags[283] = 5;
    techFlags[284] = 5;
    techFlags[285] = 5;
    techFlags[286] = 5;
    techFlags[287] = 4;
    techFlags[288] = 5;
    techFlags[289] = 2;
    techFlags[290] = 2;
    techFlags[291] = 5;
    techFlags[292] = 5;
    techFlags[293] = 4;
    techFlags[294] = 4;
    techFlags[295] = 4;
    techFlags[296] = 4;
    techFlags[297] = 5;
    techFlags[298] = 4;
    techFlags[299] = 5;
    techFlags[300] = 5;
    techFlags[301] = 4;
    techFlags[302] = 5;
    techFlags[303] = 2;
    techFlags[304] = 4;
    techFlags[305] = 4;
    techFlags[306] = 5;
    techFlags[307] = 5;
    techFlags[308] = 5;
    techFlags[309] = 2;
    techFlags[310] = 4;
    techFlags[311] = 5;
    techFlags[312] = 2;
    techFlags[313] = 5;
    techFlags[314] = 2;
    techFlags[315] = 2;
    techFlags[316] = 5;
    techFlags[317] = 5;
    techFlags[318] = 4;
    techFlags[319] = 2;
    techFlags[320] = 5;
    techFlags[321] = 4;
    techFlags[322] = 2;
    techFlags[323] = 4;
    techFlags[324] = 5;
    techFlags[325] = 4;
    techFlags[326] = 4;
    techFlags[327] = 4;
    techFlags[328] = 4;
    techFlags[329] = 13;
    techFlags[330] = 4;
    techFlags[331] = 2;
    techFlags[332] = 5;
    techFlags[333] = 5;
    techFlags[334] = 5;
    techFlags[335] = 5;
    techFlags[336] = 5;
    techFlags[337] = 5;
    techFlags[338] = 2;
    techFlags[339] = 2;
    techFlags[340] = 10;
    techFlags[341] = 2;
    techFlags[342] = 2;
    techFlags[343] = 2;
    techFlags[344] = 2;
    techFlags[345] = 4;
    techFlags[346] = 4;
    techFlags[347] = 0;
    techFlags[348] = 0;
    techFlags[349] = 5;
    techFlags[350] = 0;
    techFlags[351] = 0;
    techFlags[352] = 4;
    techFlags[353] = 0;
    techFlags[354] = 4;
    techFlags[355] = 0;
    techFlags[356] = 4;
    techFlags[357] = 4;
    techFlags[358] = 8;
    techFlags[359] = 0;
    techFlags[360] = 4;
    techFlags[361] = 8;
    techFlags[362] = 0;
    techFlags[363] = 4;
    techFlags[364] = 13;
    techFlags[365] = 0;
    techFlags[366] = 0;
    techFlags[367] = 4;
    techFlags[368] = 0;
    techFlags[369] = 5;
    techFlags[370] = 13;
    techFlags[371] = 5;
    techFlags[372] = 12;
    techFlags[373] = 4;
    techFlags[374] = 5;
    techFlags[375] = 0;
    techFlags[376] = 5;
    techFlags[377] = 4;
    techFlags[378] = 4;
    techFlags[379] = 13;
    techFlags[380] = 5;


    // techNames is filled for every index from 1 to 380, so a number in that range never yields
    // null.
    techNames[1] = "Carved Bone";
    techNames[2] = "Hide Tanning";
    techNames[3] = "Mysticism";
    techNames[4] = "Expressive Art";
    techNames[5] = "Hide Shield";
    techNames[6] = "Chipped Stone";
    techNames[7] = "Controlled Fire";
    techNames[8] = "Heads on Pikes";
    techNames[9] = "Animal Training";
    techNames[10] = "Agriculture";
    techNames[11] = "Marketplace";
    techNames[12] = "Craftsmen";
    techNames[13] = "Elementary Espionage";
    techNames[14] = "Traps";
    techNames[15] = "Poisons";
    techNames[16] = "Herbalism";
    techNames[17] = "Herbal Healing";
    techNames[18] = "Blowgun";
    techNames[19] = "Kingdom";
    techNames[20] = "Charms";
    techNames[21] = "Faith Healing";
    techNames[22] = "Shamanic Healing";
    techNames[23] = "Thaumaturgic Painting";
    techNames[24] = "Fools Luck";
    techNames[25] = "Detect Valence";
    techNames[26] = "Iron Lie";
    techNames[27] = "Improved Intuition";
    techNames[28] = "Curse";
    techNames[29] = "Glorious Art";
    techNames[30] = "Religion";
    techNames[31] = "Rituals";
    techNames[32] = "Fundamentalism";

    techNames[33] = "Militia";
    techNames[34] = "Leather Working";
    techNames[35] = "Leather Armor";
    techNames[36] = "Fired Clay";
    techNames[37] = "The Wheel";
    techNames[38] = "Iron Shaping";
    techNames[39] = "Wood Cutting";
    techNames[40] = "Chariot";
    techNames[41] = "Stone Working";
    techNames[42] = "Walls";
    techNames[43] = "Writing";
    techNames[44] = "Library";
    techNames[45] = "Philosophy";
    techNames[46] = "Democracy";
    techNames[47] = "Iron Working";
    techNames[48] = "Plate Armor";
    techNames[49] = "Bronze Working";
    techNames[50] = "Moat";
    techNames[51] = "Arithmetic";
    techNames[52] = "Currency";
    techNames[53] = "Zero";
    techNames[54] = "Banking";
    techNames[55] = "Capitalism";
    techNames[56] = "Socialism";
    techNames[57] = "Empire";

    techNames[58] = "Army";
    techNames[59] = "Diplomacy";
    techNames[60] = "Advanced Espionage";
    techNames[61] = "Patriotic Art";
    techNames[62] = "Geometry";
    techNames[63] = "Elementary Mechanics";
    techNames[64] = "Aquaduct";
    techNames[65] = "Elementary Chemistry";
    techNames[66] = "Catapult";
    techNames[67] = "Algebra";
    techNames[68] = "Gunpowder";
    techNames[69] = "Cannon";
    techNames[70] = "Steel";
    techNames[71] = "Advanced Mechanics";
    techNames[72] = "Elementary Encryption";
    techNames[73] = "Elementary Decryption";
    techNames[74] = "Printing Press";
    techNames[75] = "Representative Governance";

    techNames[76] = "Small Arms";
    techNames[77] = "Journalism";
    techNames[78] = "Propaganda";
    techNames[79] = "Politician";
    techNames[80] = "Bureaucracy";
    techNames[81] = "Lens";
    techNames[82] = "Telescope";
    techNames[83] = "Microscope";
    techNames[84] = "Photography";
    techNames[85] = "Galvanization";
    techNames[86] = "Precision Mechanics";
    techNames[87] = "Combustion Engine";
    techNames[88] = "Controlled Electricity";
    techNames[89] = "Radio Communication";
    techNames[90] = "Radio Interception";
    techNames[91] = "Subversive Art";
    techNames[92] = "Factory";
    techNames[93] = "Railroad";
    techNames[94] = "Tank";

    techNames[95] = "Digging Equipment";
    techNames[96] = "Automobile";
    techNames[97] = "Dirigible";
    techNames[98] = "Airplane";
    techNames[99] = "Advanced Chemistry";
    techNames[100] = "Electric Battery";
    techNames[101] = "Land Mines";
    techNames[102] = "Mine Sweeper";
    techNames[103] = "Elementary Bombs";
    techNames[104] = "Bomber Aircraft";
    techNames[105] = "Fighter Aircraft";
    techNames[106] = "Vaccines";
    techNames[107] = "Nerve Gas";
    techNames[108] = "Gas Masks";
    techNames[109] = "Antibiotics";
    techNames[110] = "Genetics";
    techNames[111] = "Nuclear Physics";
    techNames[112] = "Heavy Weaponry";
    techNames[113] = "Radar";
    techNames[114] = "Radio Jammer";

    techNames[115] = "Nuclear Bomb";
    techNames[116] = "Food Preservation";
    techNames[117] = "Artillary";
    techNames[118] = "Anti-Aircraft Battery";
    techNames[119] = "Rocket";
    techNames[120] = "Jet Engine";
    techNames[121] = "High Altitude Flight";
    techNames[122] = "Spy Plane";
    techNames[123] = "Smoke Screen";
    techNames[124] = "Petroleum Processing";
    techNames[125] = "Polymers";
    techNames[126] = "Kevlar Armor";
    techNames[127] = "Anti Ballistic Vehicle Armor";
    techNames[128] = "Elementary Computer";
    techNames[129] = "Advanced Encryption";
    techNames[130] = "Laser";

    techNames[131] = "Elementary Missile";
    techNames[132] = "Anti Aircraft Missile";
    techNames[133] = "Antigen Spore Warhead";
    techNames[134] = "Radar Jammer";
    techNames[135] = "Hydroelectric Power Source";
    techNames[136] = "Television";
    techNames[137] = "Popular Art";
    techNames[138] = "Fission Power Source";
    techNames[139] = "Nuclear Missile";
    techNames[140] = "Biochemistry";
    techNames[141] = "Steroids and Amphetamines";
    techNames[142] = "Satellite";
    techNames[143] = "Elementary Spy Satellite";
    techNames[144] = "Home Appliances";
    techNames[145] = "Natural Gas Power Source";
    techNames[146] = "Stealth Aircraft";
    techNames[147] = "Molecular Genetics";
    techNames[148] = "Night Vision";

    techNames[149] = "Telecommunication Network";
    techNames[150] = "Network Disruption Software";
    techNames[151] = "Electronic Positioning System";
    techNames[152] = "Advanced Spy Satellite";
    techNames[153] = "Cloning";
    techNames[154] = "Elementary Missile Defense";
    techNames[155] = "Gene Therapy";
    techNames[156] = "Bio Engineered Food";
    techNames[157] = "Organic Power Source";
    techNames[158] = "Advanced Materials";
    techNames[159] = "Non Lethal Glue Spray";
    techNames[160] = "Elementary Nanotechnology";
    techNames[161] = "Advanced Computer";
    techNames[162] = "Military Laser";
    techNames[163] = "Laser Satellite";
    techNames[164] = "Satellite Laser Shield";
    techNames[165] = "Advanced Decryption";
    techNames[166] = "Advanced Missile";

    techNames[167] = "Missile Launcher Satellite";
    techNames[168] = "Jet Pack";
    techNames[169] = "Bionic Body Enhancement";
    techNames[170] = "Crystal Bound Methane Power Source";
    techNames[171] = "Combinatorial Genetics";
    techNames[172] = "Supervirus";
    techNames[173] = "Supervirus Vaccine";
    techNames[174] = "Flesh Drip Bacteria";
    techNames[175] = "Flesh Drip Bacteria Neutralizer";
    techNames[176] = "Static Energy Projectile";
    techNames[177] = "Sandfish";
    techNames[178] = "Paralyzing Mosquito";
    techNames[179] = "Spy Termites";
    techNames[180] = "Mine Laying Cockroaches";
    techNames[181] = "Noxious Organism Shield";
    techNames[182] = "Efficient Solar Power";
    techNames[183] = "Time Dilation";
    techNames[184] = "Time Dilated Supercomputer";

    techNames[185] = "Super Soldier";
    techNames[186] = "Advanced Nanotechnology";
    techNames[187] = "Nanobot Spies";
    techNames[188] = "Nanobot Plague";
    techNames[189] = "Medical Time Dilation";
    techNames[190] = "Time Dilated Research Lab";
    techNames[191] = "Time Dilated Aircraft";
    techNames[192] = "Long Range X-Ray detection";
    techNames[193] = "Anti Gravity Device";
    techNames[194] = "Omni Mobile Missle";
    techNames[195] = "Intelligent Computers";
    techNames[196] = "Intelligent Nanobot Swarms";
    techNames[197] = "Nanobot Attack Swarms";
    techNames[198] = "Medical Nanobot Swarms";
    techNames[199] = "Nanobot Defense Swarms";
    techNames[200] = "Nanobot Missile Shield";
    techNames[201] = "Automated Tanks";
    techNames[202] = "Automated Aircraft";

    techNames[203] = "Nanobot Immune Enhancement";
    techNames[204] = "Time Dilated Soldiers";
    techNames[205] = "Omni Mobile Automated Aircraft";
    techNames[206] = "Robot Workers";
    techNames[207] = "Robot Soldiers";
    techNames[208] = "Flying Robot Soldiers";
    techNames[209] = "Natural Disease Vanquished";
    techNames[210] = "Simulated Human Spies";
    techNames[211] = "Fusion Power Source";
    techNames[212] = "Spatial Substrate Manipulation";
    techNames[213] = "Nanobot Defense Atmosphere";
    techNames[214] = "Intelligent Animals";
    techNames[215] = "Anti Ballistic Bio Armor";
    techNames[216] = "Anti Radioactive Bio Armor";
    techNames[217] = "Flying Human Soldiers";
    techNames[218] = "Nanobot Cellular Manipulation";
    techNames[219] = "Nanobot Bio Repair";
    techNames[220] = "Cybernetic Enhancement";

    techNames[221] = "Cybernetic Intelligence Enhancement";
    techNames[222] = "Cybernetic Soldiers";
    techNames[223] = "Cybanthropic Merge";
    techNames[224] = "Cybanthropic War Machines";
    techNames[225] = "Zero Point Power Source";
    techNames[226] = "Nanobot Active Shield";
    techNames[227] = "3D Friction Shield";
    techNames[228] = "Plasma Shield";
    techNames[229] = "Geographic Spatial Inversion";
    techNames[230] = "Climate Manipulation";
    techNames[231] = "Anti Matter Containment";
    techNames[232] = "Anti Matter Beam";
    techNames[233] = "Anti Matter Shield";
    techNames[234] = "Time Dilation Interface Shield";

    techNames[235] = "Personal Fear";
    techNames[236] = "Psychic Shield";
    techNames[237] = "Psychic Rebound Shield";
    techNames[238] = "Wise Counsel";
    techNames[239] = "Read Mind";
    techNames[240] = "Minor Miracle";
    techNames[241] = "Personal Illusion";
    techNames[242] = "Personal Invisibility";
    techNames[243] = "Scry Place";
    techNames[244] = "Scry Future";
    techNames[245] = "Seed Thought";
    techNames[246] = "Group Fear";
    techNames[247] = "Personal Telekinesis";
    techNames[248] = "Animate Tool";
    techNames[249] = "Summon Aid";
    techNames[250] = "Telekinetic Armor";
    techNames[251] = "Group Illusion";

    techNames[252] = "Levitation";
    techNames[253] = "Animate Servant";
    techNames[254] = "Bless Battle";
    techNames[255] = "Mass Fear";
    techNames[256] = "Summon Warrior";
    techNames[257] = "Anomalous Airspace";
    techNames[258] = "Call Forest";
    techNames[259] = "Call Fury";
    techNames[260] = "Mass Illusion";
    techNames[261] = "Area Invisibility";
    techNames[262] = "Mass Telekinesis";
    techNames[263] = "Object Flight";
    techNames[264] = "Summon Abomination";
    techNames[265] = "Envision the Land";
    techNames[266] = "Summon Titan";
    techNames[267] = "Telekinetic Shield";
    techNames[268] = "Minor Force of Will";
    techNames[269] = "Major Force of Will";

    techNames[270] = "Interdimensional Gate";
    techNames[271] = "Minor Teleportation";
    techNames[272] = "Major Teleportation";
    techNames[273] = "Interdimensional Lock";
    techNames[274] = "Geographic Wipe";
    techNames[275] = "Culture";
    techNames[276] = "Mercenary Tribe";
    techNames[277] = "Artistic Inspiration";
    techNames[278] = "Grand Gardens";
    techNames[279] = "Rich Pigments";
    techNames[280] = "War Horses";
    techNames[281] = "War Elephants";
    techNames[282] = "Black Soil";
    techNames[283] = "Master Infiltrator";
    techNames[284] = "Talented Trap Builder";
    techNames[285] = "Brewer of Death";
    techNames[286] = "Charismatic Leader";
    techNames[287] = "Creative Tactics";

    techNames[288] = "Fiery Preacher";
    techNames[289] = "Dense Forests";
    techNames[290] = "Deep Quarry";
    techNames[291] = "Gifted Mentalist";
    techNames[292] = "Master Blacksmith";
    techNames[293] = "Great Library";
    techNames[294] = "Master of Rhetorics";
    techNames[295] = "Mail of Invisibility";
    techNames[296] = "Ancient Scry Stones";
    techNames[297] = "Megalomaniacal Monopolist";
    techNames[298] = "Egalitarianism";
    techNames[299] = "Master Diplomat";
    techNames[300] = "Military Genius";
    techNames[301] = "Super Spy";
    techNames[302] = "Talented Tinkerer";
    techNames[303] = "Sulfur Mines";
    techNames[304] = "Total Armament";

    techNames[305] = "Master Codebreaker";
    techNames[306] = "Warmonger";
    techNames[307] = "Arboreal Ally";
    techNames[308] = "Brilliant Naturalist";
    techNames[309] = "Coal Mines";
    techNames[310] = "Radio Free Enemy";
    techNames[311] = "Platoon Leader";
    techNames[312] = "Rich Helium Source";
    techNames[313] = "Ace Pilot";
    techNames[314] = "Uranium Source";
    techNames[315] = "Oil Fields";
    techNames[316] = "Dead On Gunners";
    techNames[317] = "Computer Prodigy";
    techNames[318] = "Great Dams";
    techNames[319] = "Natural Gas Reserves";
    techNames[320] = "Master Hacker";
    techNames[321] = "Human Genome Sequenced";

    techNames[322] = "Silicon Crystal Mines";
    techNames[323] = "Fast Gene Sequencer";
    techNames[324] = "Super Soldier Hero";
    techNames[325] = "Turn Loyalty";
    techNames[326] = "Death Curse";
    techNames[327] = "Inflict Madness";
    techNames[328] = "Night Walkers";
    techNames[329] = "Summon Leviathan";
    techNames[330] = "Anomalous Forest";
    techNames[331] = "Hillock";
    techNames[332] = "Defense Architect";
    techNames[333] = "Fearless General";
    techNames[334] = "Ki Master";
    techNames[335] = "Mine Shipment";
    techNames[336] = "Thirst for Knowledge";
    techNames[337] = "Literacy Campaign";
    techNames[338] = "Oracle";
    techNames[339] = "Henge";

    techNames[340] = "Warrior Jinni";
    techNames[341] = "Iron Mine";
    techNames[342] = "Ruins of Lost City";
    techNames[343] = "Ancient Starship Wreckage";
    techNames[344] = "Fresh Water";
    techNames[345] = "Arboreal Platforms";
    techNames[346] = "Fortress";
    techNames[347] = "Plant Grafting";
    techNames[348] = "Weed Infestation";
    techNames[349] = "Carnivorous Underbrush";
    techNames[350] = "Sentient Plants";
    techNames[351] = "Crowding Hedge";
    techNames[352] = "Guarding Fields";
    techNames[353] = "Toxic Spores";
    techNames[354] = "Purify Food";
    techNames[355] = "Taint Food";
    techNames[356] = "Grown Dwellings";
    techNames[357] = "Listening Roots";

    techNames[358] = "Seeds of Doom";
    techNames[359] = "Abundant Growth";
    techNames[360] = "Protective Canopy";
    techNames[361] = "Blot Out the Sun";
    techNames[362] = "Human Photosynthesis";
    techNames[363] = "Organic Computer";
    techNames[364] = "Krynid Army";
    techNames[365] = "Nocturnal Flora";
    techNames[366] = "Awaken Flora";
    techNames[367] = "Purify Air";
    techNames[368] = "Arboreal Catapult";
    techNames[369] = "Arboreal Barrage";
    techNames[370] = "Roots of Despair";
    techNames[371] = "Cargo Fleet";
    techNames[372] = "Mind Hurled Missile";
    techNames[373] = "Reverse Engineered Xenotechnology";
    techNames[374] = "Irrigation Trenches";
    techNames[375] = "Tractor";

    techNames[376] = "Pesticides";
    techNames[377] = "Genetically Modified Foods";
    techNames[378] = "Anagronomy";
    techNames[379] = "Trebuchet";
    techNames[380] = "Insurgency";


    // unitNames is set at exactly the indices whose techFlags value includes bit 8, as checked
    // against the flags above. Every other index stays null, so a lookup at those indices returns
    // null.
    unitNames[1] = "Bone Spear";
    unitNames[6] = "Stone Spear";
    unitNames[9] = "War Dogs";
    unitNames[18] = "Blowgun";
    unitNames[32] = "Guerilla band";
    unitNames[33] = "Militia";
    unitNames[38] = "War Hammer";
    unitNames[39] = "Long Bow";
    unitNames[40] = "Chariot";
    unitNames[47] = "Sword Phalanx";
    unitNames[48] = "Centurion";
    unitNames[58] = "Infantry";
    unitNames[59] = "Ambassador";
    unitNames[66] = "Catapult";
    unitNames[69] = "Cannon Brigade";
    unitNames[76] = "Musketeers";
    unitNames[94] = "Tank Platoon";
    unitNames[104] = "Bomber Squadron";
    unitNames[115] = "Nuclear Attack";
    unitNames[117] = "Infantry and Artillary";
    unitNames[131] = "Missile Barrage";
    unitNames[133] = "Antigen Spore Barrage";
    unitNames[139] = "Nuclear Missile Strike";
    unitNames[163] = "Laser Satellite";
    unitNames[166] = "Advanced Missile Strike";
    unitNames[172] = "Supervirus Contagion";
    unitNames[174] = "Flesh Drip Bacteria Contagion";
    unitNames[177] = "Sandfish Infiltration";
    unitNames[188] = "Nanobot Plague";
    unitNames[197] = "Nanobot Attack Swarms";
    unitNames[207] = "Android Invasion";
    unitNames[224] = "Cybanthropic War Machines";

    unitNames[229] = "Geographic Spatial Inversion";
    unitNames[230] = "Storm and Drought";
    unitNames[250] = "Telekinetic Warriors";
    unitNames[256] = "Warriors Gate";
    unitNames[258] = "Summoned Forest";
    unitNames[264] = "Band of Abominations";
    unitNames[265] = "Envision the Land";
    unitNames[266] = "Legion of Titans";
    unitNames[268] = "Minor Force of Will";
    unitNames[269] = "Major Force of Will";
    unitNames[272] = "Geographic Teleportation";
    unitNames[274] = "Geographic Wipe";
    unitNames[275] = "Club";
    unitNames[276] = "Mercenary Tribe";
    unitNames[329] = "Death from the Skies";
    unitNames[340] = "Warrior Jinni";

    unitNames[358] = "Krynid Attack";
    unitNames[361] = "Blot Out the Sun";
    unitNames[364] = "Krynid Invasion";
    unitNames[370] = "Roots of Despair";
    unitNames[372] = "Mind Hurl Missile Barrage";
    unitNames[379] = "Trebuchet";
  }

  /**
   * tipCount is not final, but the tips array is sized from it only once, during class
   * initialization. Changing tipCount later does not resize tips and can make it disagree with
   * tips.length.
   */
  public static int tipCount = 50;
  public static String[] tips = new String[tipCount];

  /**
   * Fills tips[0] through tips[49], which is every slot of the 50-entry array.
   */
  public static void initTips() {
    tips[0] = "Select 'Attack' and click on an area next to your nation to settle empty land or attack a neighboring nation.";
    tips[1] = "You gain a new technology every time your level increases. Earn points by attacking, to increase your level.";

    tips[2] = "You can earn points fastest by attacking, but you can also earn points from farming using Fresh Water and Black Soil.";
    tips[3] = "The higher the level of a nation you attack, the more points you'll get for winning - but the harder it will be to win.";
    tips[4] = "Your ultimate goal is to capture the mysterious Orbs - while you hold an Orb your cash prize increases!";
    tips[5] = "Your chances of success in battle are determined by your stats (in the Technology Summary panel) versus your enemy's.";

    tips[6] = "Use the Research/Buy panel to choose which technology your nation will develop when it reaches the next level.";
    tips[7] = "Click on the name of any technology to view its description, and see how it will affect your stats.";
    tips[8] = "Choose which technologies to develop based on which stats you want your nation to focus on.";
    tips[9] = "Capture the various resources scattered throughout the lands to help boost your stats.";
    tips[10] = "Most resources can only be used once a nation has developed the necessary technologies to take advantage of them.";

    tips[11] = "Use the Research/Buy panel to purchase special technologies and abilities by spending game credits.";
    tips[12] = "Your nation starts off with 250 credits, and you can purchase more using the Research/Buy panel.";
    tips[13] = "With your nation's first purchase of credits (100 credits for $1), you'll also receive 250 additional free credits.";
    tips[14] = "Select 'Fortify' and click on an area of your nation to make it harder for an enemy to take.";
    tips[15] = "Each time you fortify an area, you use 1 Fortification Point. Spend credits on Arboreal Platforms to replace them.";

    tips[16] = "Because of limited Fortification Points, fortify only where you want to protect an orb, resource, or tactical position.";
    tips[17] = "The more area your nation controls, the greater the number of forts your nation can support at one time.";
    tips[18] = "You can build more forts than your nation can support, but the extra forts will slowly break down and decay.";
    tips[19] = "New nations start off in a special area of the world. Nations above level 30 cannot enter this area.";
    tips[20] = "Once a nation reaches level 30 it is placed elsewhere in the world, if it has not already left the new nation area.";

    tips[21] = "A nation may 'migrate' up to once per day, abandoning its land and being placed randomly elsewhere in the world.";
    tips[22] = "A nation may wish to migrate if it is trapped or not near any resources it can use.";
    tips[23] = "A nation's geographic efficiency measures how uniform and cohesive is the shape of the nation.";
    tips[24] = "Nations broken up into several pieces, and those with irregular shapes will have a poor geographic efficiency.";
    tips[25] = "Nations with more area than they can support at their current level will suffer decreased geographic efficiency.";

    tips[26] = "A nation's geographic efficiency can play a very strong role in its effectiveness in battle.";
    tips[27] = "Select 'Evacuate' and click to abandon any of your nation's land areas, useful for improving geographic efficiency.";
    tips[28] = "Select 'Evacuate' and drag out a box around a large part of your nation to automatically evacuate it.";
    tips[29] = "Select 'Info' and click on any part of the game's interface to see more information about it.";
    tips[30] = "Select 'Info' and click on any nation on the map to bring up the Nation Info Panel for that nation.";

    tips[31] = "From the Nation Info Panel you can invite another nation to unite with your own nation.";
    tips[32] = "You can invite others to join your nation using chat, or use the Recruit panel to invite by e-mail.";
    tips[33] = "Before attacking, choose a weapon that is strongest in those stats where your enemy is weakest.";
    tips[34] = "In the Battle Screen, the icons beside each nation's name represent the stats in which that nation is superior.";
    tips[35] = "In the Battle Screen, a blue shield beside the defender means their defensive strength is increased for being offline.";
    tips[36] = "In the Battle Screen, a red shield beside the defender means their defensive strength is increased against insurgent attacks.";
    tips[37] = "In the Battle Screen, a dual shield (both red and blue), beside the defender means offline and insurgent defenses are active, also called Total Defense mode.";

    tips[38] = "Select 'Alliance' and click on a nation to invite them to Ally with you. Accept an invitation in the Alliance Panel.";
    tips[39] = "Alliances can be useful between nations focusing on different stats. But they also decrease Leadership Efficiency.";
    tips[40] = "Enter the name of a nation in the Find Nation box to locate that nation. Also handy if you've lost your own nation!";
    tips[41] = "Technologies that improve your Air Combat help your nation maintain a high geographic efficiency.";
    tips[42] = "Technologies that improve your Innovation cause your nation to gain more points from each battle.";

    tips[43] = "Technologies improving your Permanent Fortification give your nation fortification points that are replenished daily.";
    tips[44] = "In the Research/Buy Panel you can choose a Research Goal, so your researched techs will work toward that goal.";
    tips[45] = "Press 'See All Top Winners' in the Prizes Panel to see a list of all the Orbs, their locations, and who has won them.";
    tips[46] = "When a powerful nation's Countdown to Rebirth reaches 0, it is reborn as a low level nation and given 1000 credits.";
    tips[47] = "A nation's Countdown to Rebirth goes down by 1 per day for every level that the nation is, above 100.";

    tips[48] = "Countdown to Rebirth goes down by 1 for every $1 of prize money won, and back up by 5 for every $1 spent on credits.";
    tips[49] = "Technical support is available 24 hours a day 7 days a week in the the Player Support Center (PSC). On the web at https://files.example/wocfiles/helpdesk/";
  }

  /**
   * The os.name system property, read once during class initialization.
   */
  public static String osName = System.getProperty("os.name");
  /**
   * Computed once during class initialization from getInstallDir. Both replaceAll calls take
   * regular expressions. The doubled backslash matches one literal backslash, and '.' matches any
   * character. Either form of the jar name is removed wherever it appears in the result.
   */
  public static String installDir = getInstallDir().replaceAll("\\\\warofconquest.jar", "").replaceAll("/warofconquest.jar", "");

  /**
   * Finds the folder this class was loaded from. When running from a jar, the path is that of the
   * jar file, and its parent directory is returned. When running from class files, the URL points
   * at Constants.class, so its parent, the package folder, is returned. If the decoded path is not
   * an existing file, the path itself is returned. If decoding fails, the result is "".
   */
  public static String getInstallDir()
  {
    URL url = getClassUrl();

    if (url.getProtocol().equals("jar"))
    {
      try
      {
        // For a jar: URL the connection gives the URL of the jar file itself, so its path no
        // longer includes the entry inside the jar. If opening the connection fails, the stack
        // trace is printed and the jar: URL is used as is.
        url = ((JarURLConnection) url.openConnection()).getJarFileURL();
      }
      catch (IOException e2)
      {
        e2.printStackTrace();
      }
    }

    try
    {
      // URL paths escape characters such as spaces, for example "%20". Decoding them gives a real
      // file-system path that File can test.
      File file = new File(URLDecoder.decode(url.getPath(), "UTF-8"));

      if (file.isFile())
      {
        return file.getParent();
      }
      else
      {
        return file.getPath();
      }
    }
    catch (UnsupportedEncodingException e)
    {
      System.out.println("Urldecoding error: " + e.getMessage());
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Returns the URL of this class's own .class resource. constantsClass is looked up on first use
   * and reused after that, which is why both expressions test it for null.
   */
  public static URL getClassUrl()
  {
    String className = (constantsClass == null ? (constantsClass = classForName("GarroTor.Constants")) : constantsClass).getName();
    int dot = className.lastIndexOf('.');
    // A resource name without a leading '/' resolves against the class's package, so the simple
    // name is enough: "GarroTor.Constants" becomes "Constants.class".
    String cname = new String(className.substring(dot + 1) + ".class");
    return (constantsClass == null ? (constantsClass = classForName("GarroTor.Constants")) : constantsClass).getResource(cname);
  }

  /**
   * encodedStrings has seven slots, all of which initTables fills.
   */
  public static final int ENCODED_STRING_COUNT = 7;
  public static String[] encodedStrings = new String[ENCODED_STRING_COUNT];

  /**
   * Maps rank codes 0 through 6 to display names, from "Sovereign" at 0 to "Civilian" at 6. Any
   * other value, negative ones included, gives "Unknown".
   */
  public static String getRankName(int rank)
  {
    switch (rank)
    {
      case 0:
        return "Sovereign";
      case 1:
        return "Co-Sovereign";
      case 2:
        return "General";
      case 3:
        return "Captain";
      case 4:
        return "Commander";
      case 5:
        return "Warrior";
      case 6:
        return "Civilian";
      default:
        return "Unknown";
    }
  }

  /**
   * Display name for a bonus. sect matters only for index 3 to 5, where it picks one of eleven
   * stat names (sect 0 through 10). Indices 0 to 2 all give "General", and 6 to 13 each have a
   * fixed name. Anything else gives "Unknown bonus val". For example, index 4 with sect 9 gives
   * "Psionics".
   */
  public static String getBonusName(int index, int sect) {
    switch (index) {
      case 0:
      case 1:
      case 2:
        return "General";
      case 3:
      case 4:
      case 5:
        // Every case of the inner switch returns, so control never falls through into case 6
        // below.
        switch (sect) {
          case 0:
            return "Personal Combat";
          case 1:
            return "Guerilla Warfare";
          case 2:
            return "Persuasion";
          case 3:
            return "Biological Warfare";
          case 4:
            return "Air Combat";
          case 5:
            return "Innovation";
          case 6:
            return "Motivation";
          case 7:
            return "Economic Efficiency";
          case 8:
            return "Energy Production";
          case 9:
            return "Psionics";
          case 10:
            return "Agriculture";
          default:
            return "Unknown bonus val";
        }
      case 6:
        return "Counter Attack Offense";
      case 7:
        return "Counter Attack Defense";
      case 8:
        return "Intelligence";
      case 9:
        return "Counter Intelligence";
      case 10:
        return "Attack Gain";
      case 11:
        return "Defense Gain";
      case 12:
        return "Immediate Fortification";
      case 13:
        return "Permanent Fortification";
      default:
        return "Unknown bonus val";
    }
  }

  /**
   * Key form of getBonusName, with the same index and sect rules, in lower case with underscores.
   * Unknown values give "error" instead of a display text. Each key other than "error" is the
   * middle part of an icon file name loaded by cacheIcons, so index 10 gives "attack_gain".
   */
  public static String getBonusKey(int index, int sect) {
    switch (index) {
      case 0:
      case 1:
      case 2:
        return "general";
      case 3:
      case 4:
      case 5:
        switch (sect) {
          case 0:
            return "personal_combat";
          case 1:
            return "guerilla_warfare";
          case 2:
            return "persuasion";
          case 3:
            return "biological_warfare";
          case 4:
            return "air_combat";
          case 5:
            return "innovation";
          case 6:
            return "motivation";
          case 7:
            return "economic_efficiency";
          case 8:
            return "energy_production";
          case 9:
            return "psionics";
          case 10:
            return "agriculture";
          default:
            return "error";
        }
      case 6:
        return "counter_attack_offense";
      case 7:
        return "counter_attack_defense";
      case 8:
        return "intelligence";
      case 9:
        return "counter_intelligence";
      case 10:
        return "attack_gain";
      case 11:
        return "defense_gain";
      case 12:
        return "immediate_fortification";
      case 13:
        return "permanent_fortification";
      default:
        return "error";
    }
  }

  /**
   * Sizes securityQuestions. initTables fills indices 0 through 13, every slot.
   */
  public static final int QUESTION_COUNT = 14;
  public static String[] securityQuestions = new String[QUESTION_COUNT];
}
