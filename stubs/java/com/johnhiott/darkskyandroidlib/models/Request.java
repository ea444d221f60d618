// Stand-in for the Dark Sky Android client's Request: the point, units, language and excluded
// blocks of one forecast request.
package com.johnhiott.darkskyandroidlib.models;

import java.util.LinkedHashSet;
import java.util.Set;

public class Request {
    private String lat;
    private String lng;
    private Units units = Units.US;
    private Language language = Language.ENGLISH;
    private final Set<Block> excludeBlocks = new LinkedHashSet<>();

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Units getUnits() {
        return units;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void addExcludeBlock(Block block) {
        excludeBlocks.add(block);
    }

    public void removeExcludeBlock(Block block) {
        excludeBlocks.remove(block);
    }

    /** The API's comma-separated exclude value, or null when nothing is excluded. */
    public String getExcludeBlocks() {
        if (excludeBlocks.isEmpty()) {
            return null;
        }
        StringBuilder value = new StringBuilder();
        for (Block block : excludeBlocks) {
            value.append(value.length() == 0 ? "" : ",").append(block);
        }
        return value.toString();
    }

    @Override
    public String toString() {
        return "Request{lat=" + lat + ", lng=" + lng + ", units=" + units + ", language=" + language
                + ", exclude=" + getExcludeBlocks() + "}";
    }

    /** toString gives the API's units value. */
    public enum Units {
        /**
         * Only US here, while the real client has the API's other unit systems too.
         */
        US("us");

        private final String value;

        Units(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** toString gives the API's language code. */
    public enum Language {
        ENGLISH("en"), GERMAN("de"), SPANISH("es"), FRENCH("fr"), ITALIAN("it"), DUTCH("nl"),
        POLISH("pl"), PORTUGUESE("pt"), RUSSIAN("ru"), TURKISH("tr"), CHINESE("zh");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /** toString gives the API's block name. */
    public enum Block {
        /**
         * Only CURRENTLY here, while the real client also names the minutely, hourly, daily,
         * alerts and flags blocks.
         */
        CURRENTLY;

        @Override
        public String toString() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
