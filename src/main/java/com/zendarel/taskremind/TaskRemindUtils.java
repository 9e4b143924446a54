/*
 * Converts task reminders between their stored string form and display values, and holds small
 * task helpers. parseRemind turns a stored string into a label, an "HH:mm" time and a day map, and
 * formatRemindTime writes the stored form back, so both must agree on "day-HHmmss" entries joined
 * by "|". The other helpers compare the logged-in user's id with a task's creator and charger,
 * group tasks by whether a deadline is set, shorten names and move a date string to end of day.
 */
package com.zendarel.taskremind;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.db.generator.TaskEntity;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class TaskRemindUtils {

    /**
     * Result of parseRemind: time stays empty when parsing fails before reaching it, and week is
     * empty except for type 2.
     */
    public static class RemindInfo {
        public String typeStr;
        public String time;
        public TreeMap<Integer, String> week;

        RemindInfo(String typeStr, String time, TreeMap<Integer, String> week) {
            this.typeStr = typeStr;
            this.time = time;
            this.week = week;
        }
    }

    /**
     * Types 0, 1, 2 and 4 are parsed, and any other type keeps the none_time label, an empty time
     * and an empty map. A parse failure is caught and printed. Each case sets typeStr only after
     * its time, so a failed case also keeps none_time, and in type 2 any days already put stay in
     * the map.
     */
    public static RemindInfo parseRemind(int remindType, String remindStr) {

        // 提醒类型 对应字符串
        // 声明类型 对应时间
        String typeStr = AppContext.getContext().getResources().getString(R.string.none_time);
        String time = "";
        // 提醒类型 对应 周
        TreeMap<Integer, String> weekMap = new TreeMap<>();
        try {
            // When the minutes part is missing, only the hour part is kept as time.
            switch (remindType) {
                case 0:
                    // Cuts at the last ':' to drop the seconds: "09:30:00" becomes "09:30".
                    time = remindStr.substring(0, remindStr.lastIndexOf(":"));
                    typeStr = AppContext.getContext().getResources().getString(R.string.remind_one_time);
                    break;
                case 1:
                    // Reads the "0-HHmmss" form that formatRemindTime writes for type 1, e.g.
                    // "0-093000" gives "09:30".
                    String[] dayArr = remindStr.split("-");
                    String dayTime = dayArr[1];
                    time = dayTime.substring(0, 2);
                    time = time + ":" + dayTime.substring(2, 4);
                    typeStr = AppContext.getContext().getResources().getString(R.string.remind_everyday);
                    break;
                case 4:
                    // Only the first entry is read, since formatRemindTime writes the same time
                    // for days 1 to 5.
                    String workTime = remindStr.split("\\|")[0].split("-")[1];
                    time = workTime.substring(0, 2);
                    time = time + ":" + workTime.substring(2, 4);
                    typeStr = AppContext.getContext().getResources().getString(R.string.remind_work_time);
                    break;
                case 2:
                    // E.g. "3-093000|1-093000" gives {1=一, 3=三}, a label ending in "一三" and the
                    // time "09:30".
                    String[] weekArr = remindStr.split("\\|");
                    for (String day : weekArr) {
                        String[] dayArrBuf = day.split("-");
                        weekMap.put(Integer.valueOf(dayArrBuf[0]),
                                weekDayToChinese(dayArrBuf[0]));
                    }
                    String weekTime = weekArr[0].split("-")[1];
                    time = weekTime.substring(0, 2);
                    time = time + ":" + weekTime.substring(2, 4);
                    typeStr = AppContext.getContext().getResources().getString(
                            R.string.remind_every_week)
                            + joinWeekNames(weekMap);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new RemindInfo(typeStr, time, weekMap);
    }

    /**
     * TreeMap keys iterate in ascending order, so names join from key 1 up to 7 with no separator.
     */
    private static String joinWeekNames(TreeMap<Integer, String> weekMap) {
        Iterator<Integer> it = weekMap.keySet().iterator();
        StringBuilder weekName = new StringBuilder();
        while (it.hasNext()) {
            weekName.append(weekMap.get(it.next()));
        }
        return weekName.toString();
    }

    /**
     * Any string other than "1" to "7" yields an empty name, which adds nothing to the joined
     * label.
     */
    private static String weekDayToChinese(String day) {
        String dayName = "";
        switch (day) {
            case "1":
                dayName = "一";
                break;
            case "2":
                dayName = "二";
                break;
            case "3":
                dayName = "三";
                break;
            case "4":
                dayName = "四";
                break;
            case "5":
                dayName = "五";
                break;
            case "6":
                dayName = "六";
                break;
            case "7":
                dayName = "日";
                break;
            default:
                break;
        }
        return dayName;
    }

    /**
     * Builds the string that parseRemind reads back, and an unknown type or a caught failure
     * returns "". Types 1 and 4 expect a space-separated value whose second part is "HH:mm", while
     * type 2 takes "HH:mm" alone.
     */
    public static String formatRemindTime(int remindType, String time,
                                          TreeMap<Integer, String> week) {
        String timeNum = "";
        try {
            switch (remindType) {
                case 0:
                    timeNum = time + ":00";
                    break;
                case 1:
                    String[] times = time.split(" ");
                    // E.g. "X 09:30" gives "0-093000". With no space, times[1] throws and "" is
                    // returned.
                    timeNum = "0" + "-" + times[1].replace(":", "") + "00";
                    break;
                case 4:
                    String[] workTimes = time.split(" ");
                    // Writes days 1 to 5 with one shared time, e.g.
                    // "1-093000|2-093000|3-093000|4-093000|5-093000".
                    for (int i = 1; i < 6; i++) {
                        if (i != 1) {
                            timeNum += "|";
                        }
                        timeNum += i + "-" + workTimes[1].replace(":", "") + "00";

                    }

                    break;
                case 2:
                    int size = week.size();
                    int index = 0;
                    // A "|" comes before every entry after the first, so keys {1,3} with "09:30"
                    // give "1-093000|3-093000". An empty week gives "".
                    for (int day : week.keySet()) {
                        if (index != 0 && index != size) {
                            timeNum += "|";
                        }
                        timeNum += day + "-" + time.replace(":", "") + "00";
                        index++;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeNum;
    }

    public static boolean isCharger(TaskVO taskVO) {
        return AccountManager2.getInstance().getUserId().equals(taskVO.getCharger().getUid());
    }

    public static boolean isCreator(TaskVO taskVO) {
        return AccountManager2.getInstance().getUserId().equals(taskVO.getCreator().getUid());
    }

    /**
     * 既不是负责人，也不是创建人
     */
    public static boolean isNeitherCreatorNorCharger(TaskVO taskVO) {
        return !isCreator(taskVO) && !isCharger(taskVO);
    }

    /**
     * The charger test runs first, so a user who is both charger and creator gets 101.
     */
    public static Integer getUserRole(String creator, String charger) {
        final String userId = AccountManager2.getInstance().getUserId();
        final boolean isCreator = userId.equals(creator);
        final boolean isCharger = userId.equals(charger);
        if (isCharger) {
            // 负责人
            return 101;
            // 负责人下面判断是不是创建人
        } else if (isCreator) {
            // 创建人
            return 100;
            // 既不是负责人也不是创建人,那就是协作人
        } else {
            // 协作人
            return 102;
        }
    }

    /**
     * Deadline values are not compared. Tasks with a null or zero deadline form one group and the
     * rest another, and each group keeps its input order. The unset group goes first when
     * ascending is true and last otherwise. A null or empty input is returned as is, and otherwise
     * a new list is built.
     */
    public static synchronized List<TaskEntity> sortByDeadline(List<TaskEntity> tasks, boolean ascending) {
        if (tasks == null || tasks.size() == 0) {
            return tasks;
        }
        List<TaskEntity> notSet = new ArrayList<>();
        List<TaskEntity> alreadySet = new ArrayList<>();
        for (TaskEntity entity : tasks) {
            if (entity.getDeadline() == null || entity.getDeadline() == 0) {
                notSet.add(entity);
            } else {
                alreadySet.add(entity);
            }
        }
        if (ascending) {
            alreadySet.addAll(0, notSet);
            return alreadySet;
        } else {
            alreadySet.addAll(notSet);
            return alreadySet;
        }
    }

    /**
     * A name longer than five chars keeps its first five plus "…", and a null, empty or shorter
     * name comes back unchanged.
     */
    public static synchronized String abbreviateName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 5) {
            return name.substring(0, 5) + "…";
        }
        return name;
    }

    /**
     * Only a value with exactly one space gets its time replaced, e.g. "D 10:15" becomes "D
     * 23:59". A value with no space or more than one space is returned unchanged.
     */
    public static String appendEndOfDay(String dateStr) {
        String[] append1 = dateStr.split(" ");
        if (append1.length == 2) {
            dateStr = append1[0] + " " + "23:59";
        }
        return dateStr;
    }

}
