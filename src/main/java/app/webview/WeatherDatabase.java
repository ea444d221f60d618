/*
 * Stores searched cities and current, daily and hourly weather rows in one SQLite database through
 * a shared xUtils DbUtils instance. Every method goes through getDbUtils, which builds that
 * instance on first use. Each save replaces a city's rows by first deleting the rows with the same
 * city_id. Lookups return null instead of throwing when the database call fails.
 */
package app.webview;

import android.content.Context;

import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.WeatherNewHour;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class WeatherDatabase {

    private static volatile DbUtils dbUtils;

    /**
     * Lazily creates the shared DbUtils with double-checked locking on String.class; the field is
     * volatile, so no thread sees a half-built instance.
     */
    public static DbUtils getDbUtils(Context context) {
        if (dbUtils == null) {
            synchronized (String.class) {
                if (dbUtils == null) {
                    // Only the first caller's context configures the database; once dbUtils
                    // exists, later contexts are ignored.
                    DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
                    daoConfig.setDbName("weather.db"); //设置数据库名称
                    daoConfig.setDbVersion(2); //设置数据库版本

                    dbUtils = DbUtils.create(daoConfig); //创建数据库实例
                }
            }
        }
        dbUtils.configDebug(false); // 关闭调试日志打印
        return dbUtils;
    }

    /**
     * 删除城市
     */
    public static void deleteSearchCity(Context context, float city_id) {
        try {
            // Errors, including NullPointerException, are printed and swallowed, so the caller
            // cannot tell whether a row was removed.
            getDbUtils(context).delete(SearchCityBean.class, WhereBuilder.b("city_id", "=", city_id)); // 删除指定条件的城市
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询城市
     */
    public static SearchCityBean findSearchCity(Context context, float city_id) {
        // Stays null when no row matches or the query fails.
        SearchCityBean searchCityBean = null;
        try {
            searchCityBean = getDbUtils(context).findFirst(Selector.from(SearchCityBean.class).where("city_id", "=", city_id)); // 查询指定条件的城市
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
        return searchCityBean;
    }

    /**
     * Unlike most other deletes here, this lets DbException reach the caller.
     */
    public static void deleteDailyWeather(Context context, float cityId) throws DbException {
        getDbUtils(context).delete(WeatherNewDay.class, WhereBuilder.b("city_id", "=", cityId));
    }

    public static void saveDailyWeather(Context context, ArrayList<WeatherNewDay> datas) {
        // A null or empty list is ignored. The city_id of the first item selects the rows to
        // delete, so the list should hold one city; items for other cities are added without their
        // old rows being removed.
        if (datas != null && datas.size() > 0) {
            try {
                datas.get(0).getCity_id();
                //先删除，再添加
                deleteDailyWeather(context, datas.get(0).getCity_id());
                // The delete and saveAll are separate calls, so if saveAll fails after the delete,
                // the city is left with no daily rows and the error is only printed.
                getDbUtils(context).saveAll(datas);
            } catch (DbException | NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    public static List<WeatherNewDay> findDailyWeather(Context context, int cityId) {
        List<WeatherNewDay> dailyWeathers = null;
        try {
            // The result is null when the query fails, so callers need a null check.
            dailyWeathers = getDbUtils(context).findAll(Selector.from(WeatherNewDay.class).where("city_id", "=", cityId));
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
        return dailyWeathers;
    }

    /**
     * As in deleteDailyWeather, DbException propagates; saveHourlyWeather catches it.
     */
    public static void deleteHourlyWeather(Context context, int cityId) throws DbException {
        getDbUtils(context).delete(WeatherNewHour.class, WhereBuilder.b("city_id", "=", cityId));
    }

    public static void saveHourlyWeather(Context context, ArrayList<WeatherNewHour> hourlyWeathers) {
        // Follows the same delete-then-save rule as saveDailyWeather, keyed by the first item's
        // city_id.
        if (hourlyWeathers != null && hourlyWeathers.size() > 0) {
            try {
                hourlyWeathers.get(0).getCity_id();
                //先删除，再添加
                deleteHourlyWeather(context, hourlyWeathers.get(0).getCity_id());
                getDbUtils(context).saveAll(hourlyWeathers);
            } catch (DbException | NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    public static List<WeatherNewHour> findHourlyWeather(Context context, int cityId) {
        List<WeatherNewHour> hourlyWeathers = null;
        try {
            hourlyWeathers = getDbUtils(context).findAll(Selector.from(WeatherNewHour.class).where("city_id", "=", cityId));
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
        return hourlyWeathers;
    }

    public static void saveCurrentWeather(Context context, WeatherNewCurrently currentlyWeather) {
        try {
            //先删除，再添加
            deleteCurrentWeather(context, currentlyWeather.getCity_id());
            getDbUtils(context).save(currentlyWeather);
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
    }


    public static void deleteCurrentWeather(Context context, int cityId) {
        try {
            getDbUtils(context).delete(WeatherNewCurrently.class, WhereBuilder.b("city_id", "=", cityId));
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static WeatherNewCurrently findCurrentWeather(Context context, int cityId) {
        WeatherNewCurrently currently = null;
        try {
            currently = getDbUtils(context).findFirst(Selector.from(WeatherNewCurrently.class).where("city_id", "=", cityId + ""));
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
        return currently;
    }

    public static List<WeatherNewCurrently> findAllCurrentWeather(Context context) {
        List<WeatherNewCurrently> currently = null;
        try {
            // If rows come only from saveCurrentWeather, there is at most one row per city_id,
            // because that method replaces rows by city.
            currently = getDbUtils(context).findAll(Selector.from(WeatherNewCurrently.class).orderBy("_id", true));
        } catch (DbException | NullPointerException e) {
            e.printStackTrace();
        }
        return currently;
    }
}
