/*
 * Holds a parsed ad strategy catalog as plain beans with getters and setters: a Catalog owns
 * Section objects, each Section owns Chapter objects and each Chapter owns Metrics objects.
 * Nothing here checks or computes a value. Every getter returns the stored reference, so a caller
 * that changes a returned list changes the catalog. The only logic is in setSections, which keeps
 * the sections as an ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's ad strategy catalog (parsed with fastjson, cached by {@link RecordStore}): its
 * sections, each a strategy with a label and level whose chapters are the segments a metric
 * falls in; the extra sections and the urls of the sections loaded on demand.
 */
public class Catalog {

    /**
     * Typed as ArrayList, unlike the other lists, which is why setSections converts any other List
     * it receives; null until a setter runs.
     */
    private ArrayList<Section> sections;
    private List<Section> extras;
    private List<String> dynamicUrls;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Section> getSections() {
        return sections;
    }

    /** Keeps the list itself when it is one, so later additions to it are seen. */
    public void setSections(List<Section> sections) {
        // A null stays null and an ArrayList is kept by reference. Any other List, such as an
        // unmodifiable one, is copied, so later changes made to that source list are not seen
        // here. The unchecked cast is reached only for null or an ArrayList.
        this.sections = sections == null || sections instanceof ArrayList
                ? (ArrayList<Section>) sections : new ArrayList<>(sections);
    }

    public List<Section> getExtras() {
        return extras;
    }

    public void setExtras(List<Section> extras) {
        this.extras = extras;
    }

    public List<String> getDynamicUrls() {
        return dynamicUrls;
    }

    public void setDynamicUrls(List<String> dynamicUrls) {
        this.dynamicUrls = dynamicUrls;
    }

    /** One strategy: its label (the key it is cached under), its level and its segments. */
    public static class Section {
        private String label;
        /**
         * Stays 0 when the parsed data leaves it out, since each unset field keeps its Java
         * default: null for the lists and strings, 0 for the numbers.
         */
        private int level;
        private List<Chapter> chapters;
        /** Where a section loaded on demand is kept (the path its data is stored under). */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<Chapter> getChapters() {
            return chapters;
        }

        public void setChapters(List<Chapter> chapters) {
            this.chapters = chapters;
        }
    }

    /** One segment: the range [revision, size] of the metric, the tags it applies to, its metrics. */
    public static class Chapter {
        private int number;
        private double revision;
        private double size;
        private List<String> tags;
        private List<Metrics> metrics;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getRevision() {
            return revision;
        }

        public void setRevision(double revision) {
            this.revision = revision;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<Metrics> getMetrics() {
            return metrics;
        }

        public void setMetrics(List<Metrics> metrics) {
            this.metrics = metrics;
        }
    }

    /** A sub-range of a segment, offset from its start: [total, rows]. */
    public static class Metrics {
        private double total;
        private double rows;

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getRows() {
            return rows;
        }

        public void setRows(double rows) {
            this.rows = rows;
        }
    }
}
