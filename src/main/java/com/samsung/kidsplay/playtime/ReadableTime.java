/*
 * Splits durations given in seconds into days, hours, minutes and seconds and turns them into
 * display strings. Each static formatter repeats the split itself with TimeUnit and picks a layout
 * from which parts are non-zero. The layouts are clock style with a day prefix, clock style
 * trimmed under an hour, words, hours:minutes, and hours:minutes rounded up to the next minute.
 * The private convert does the same split into a ReadableTime instance, and formatElapsedTime
 * hands the value to Android's DateUtils.
 */
package com.samsung.kidsplay.playtime;

import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

/** Convenience class to express time in common units of measurement -
 * days, hours, minutes and seconds
 */
public class ReadableTime {

    public final int days;
    public final int hours;
    public final int minutes;
    public final int seconds;

    public ReadableTime(int days, int hours, int minutes, int seconds) {
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /** Splits a duration in seconds into days, hours etc.*/
    private ReadableTime convert(long time) {

        // Each unit is peeled off largest first and the remainder passed on. For 90061 that is 1
        // day with 3661 left, then 1 hour with 61 left, 1 minute and 1 second.
        long rest = time;
        int days;
        int hours;
        int minutes;
        int seconds;

        long n = rest / 86400L;
        if (n >= 1) {
            // The quotient is cast to int. The shift by 0 leaves it unchanged.
            days = ((int) n >> 0);
            rest = rest % 86400L;
        } else {
            days = 0;
        }
        n = rest / 3600L;
        if (n >= 1) {
            hours = ((int) n >> 0);
            rest = rest % 3600L;
        } else {
            hours = 0;
        }
        n = rest / 60L;
        if (n >= 1) {
            minutes = ((int) n >> 0);
            rest = rest % 60L;
        } else {
            minutes = 0;
        }
        // rest is below 60 by now, and flooring a whole number keeps it as is.
        seconds = (int) Math.floor(rest);
        return new ReadableTime(days, hours, minutes, seconds);
    }

    public static String formatInterval(final long l)
    {
        // Each step subtracts the larger units already taken. 200000 gives 2 days, 7 hours, 33
        // minutes and 20 seconds, shown as "02 days 07:33:20". 90061 shows as "1 day 01:01:01",
        // and 3725 with no days as "01:02:05".
        final long days = TimeUnit.SECONDS.toDays(l);
        final long hr = TimeUnit.SECONDS.toHours(l - TimeUnit.DAYS.toSeconds(days));
        final long min = TimeUnit.SECONDS.toMinutes(l - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hr));
        final long sec = TimeUnit.SECONDS.toSeconds(l - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hr) - TimeUnit.MINUTES.toSeconds(min));
        if(days != 0){
         if(days == 1) {
            return String.format("%d day %02d:%02d:%02d", days ,hr, min, sec);
        }
        else{
        return String.format("%02d days %02d:%02d:%02d", days , hr, min, sec);
        }  }
        else{
            return String.format("%02d:%02d:%02d", hr, min, sec);
        }
    }

    //under an hour displays m:ss (7:15) or mm:ss (22:15)
    //otherwise hh:mm:ss, prefixed with days when there are any

    public static String formatInterval3(final long l)
    {
        // Matches formatInterval for a day or more and for whole hours. Under an hour it drops the
        // hour field: 435 gives "7:15" and 1335 gives "22:15".
        final long days = TimeUnit.SECONDS.toDays(l);
        final long hr = TimeUnit.SECONDS.toHours(l - TimeUnit.DAYS.toSeconds(days));
        final long min = TimeUnit.SECONDS.toMinutes(l - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hr));//Minutes diff
        final long sec = TimeUnit.SECONDS.toSeconds(l - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hr) - TimeUnit.MINUTES.toSeconds(min));
        if(days != 0){
            if(days == 1) {
                return String.format("%d day %02d:%02d:%02d", days ,hr, min, sec);
            }
            else{
                return String.format("%02d days %02d:%02d:%02d", days , hr, min, sec);
            }}
        else{
            if (hr != 0)//if hrs more than zero show 01:11:20
            {
                return String.format("%02d:%02d:%02d", hr, min, sec);
            }
            //when it is zero hours
            else {
                if (min>=0 && min<10) {//when min is less than 10 minutes
                    return String.format("%01d:%02d",min, sec);
                } else
                    return String.format("%02d:%02d",min, sec);//when min is 10 minutes or more 10:20
            }
        }
    }

    public static String formatElapsedTime(final long l){
        return DateUtils.formatElapsedTime(l);
    }

    /**
     * Only non-zero parts are written, with singular or plural words. 3725 gives "1 hour 2 mins 5
     * secs". 3600 gives "1 hour " with a trailing space, and 0 gives an empty string.
     */
    public static String formatInterval2(final long s) {
        long days = TimeUnit.SECONDS.toDays(s);
        long hours = TimeUnit.SECONDS.toHours(s - TimeUnit.DAYS.toSeconds(days));
        long minutes = TimeUnit.SECONDS.toMinutes(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours));
        long seconds = TimeUnit.SECONDS.toSeconds(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes));
        StringBuilder b = new StringBuilder();
        if (days >= 1) {
            b.append(days);
            b.append(" ");
            b.append(days == 1 ? "day" : "days");
            b.append(" ");
        }

        if (hours >= 1) {
            b.append(hours);
            b.append(" ");
            b.append(hours == 1 ? "hour" : "hours");
            b.append(" ");
        }
        if (minutes >= 1) {
            b.append(minutes);
            b.append(" ");
            b.append(minutes == 1 ? "min" : "mins");
            b.append(" ");
        }
        if (seconds >= 1) {
            b.append(seconds);
            b.append(" ");
            b.append(seconds == 1 ? "sec" : "secs");
        }
        return b.toString();

    }

    /**
     * Seconds are computed but never shown, so the output truncates to whole minutes. 3725 gives
     * "1:02" and 90061 gives "1:01:01".
     */
    public static String formatInterval4(final long s) {
        long days = TimeUnit.SECONDS.toDays(s);
        long hours = TimeUnit.SECONDS.toHours(s - TimeUnit.DAYS.toSeconds(days));
        long minutes = TimeUnit.SECONDS.toMinutes(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours));
        long seconds = TimeUnit.SECONDS.toSeconds(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes));
        if(days != 0 )
        {
            if(days == 1)
            {
                // Exactly one day prints without padding. Other day counts use %02d, so 2 days
                // prints as "02:…" and 123 days as "123:…".
                return String.format("%d:%02d:%02d",days,hours,minutes);
            }
            else {
                return String.format("%02d:%02d:%02d", days, hours, minutes);
            }
        }
            else {

            if (hours >= 0 && hours < 10)//when hrs less than 10 hrs
            {
                return String.format("%01d:%02d", hours, minutes);
            }
                return String.format("%02d:%02d",hours,minutes);
        }

    }//end formatInterval4

    //rounds any leftover seconds up to the next full minute
    public static String formatInterval5(final long s) {
        long days = TimeUnit.SECONDS.toDays(s);
        long hours = TimeUnit.SECONDS.toHours(s - TimeUnit.DAYS.toSeconds(days));
        long minutes = TimeUnit.SECONDS.toMinutes(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours));
        long seconds = TimeUnit.SECONDS.toSeconds(s - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes));

        // Leftover seconds push the value up to the next whole minute and the method runs again.
        // The second pass sees 0 seconds, so the recursion stops there. 3725 becomes 3780 and
        // prints "1:03", and 86399 becomes 86400 and prints "1:00:00".
        if (seconds > 0 && seconds < 60 ) {

            return formatInterval5(s + 60 - seconds);

        }

            if (days == 0) {//check the hours
                if (hours >= 0 && hours < 10)//when hrs less than 10 hrs
                {
                    return String.format("%01d:%02d", hours, minutes);
                }
                else{
                    return String.format("%02d:%02d", hours, minutes);
            }

            }
            else//when days are greater than 0
            if (days >= 1 && days < 10)//when days are less 10 days
            {
               // One to nine days print unpadded, and ten or more go to the %02d branch below.
               return String.format("%01d:%02d:%02d",days,hours,minutes);
            }
            else{//days and plus two digit like 100
                return String.format("%02d:%02d:%02d",days,hours,minutes);
            }


    }//end formatInterval5



}
