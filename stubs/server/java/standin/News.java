package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;

import static standin.StandInServer.escapeHtml;
import static standin.StandInServer.obj;

/**
 * News pages from data/articles.tsv: the Google News search page in the markup the app's jsoup
 * selectors read (current and older layout), NewsAPI's top headlines, each article's page and its
 * picture. Publication times are computed from the article id, counted back from the request.
 */
final class News {
    static final String BASE = "https://news.google.com";

    private static final List<Article> ARTICLES = load();
    private static final Pattern OLD_SEARCH = Pattern.compile("/gn/news/search/section/q/([^/]+)(?:/.*)?");
    private static final Pattern ARTICLE = Pattern.compile("/articles/([A-Za-z0-9-]+)");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9-]+)\\.png");
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private static final class Article {
        String id;
        String category;
        String source;
        String title;
        String description;

        long published(long now) {
            long ageMinutes = 10 + ((id.hashCode() * 0x9E3779B97F4A7C15L) >>> 40) % 2150;
            return now / 60 * 60 - ageMinutes * 60;
        }

        String url() {
            return BASE + "/articles/" + id;
        }

        String image() {
            return BASE + "/images/" + id + ".png";
        }
    }

    private News() {
    }

    private static List<Article> load() {
        List<Article> articles = new ArrayList<>();
        for (String[] row : StandInServer.readTable("articles.tsv")) {
            Article a = new Article();
            a.id = row[0];
            a.category = row[1];
            a.source = row[2];
            a.title = row[3];
            a.description = row[4];
            articles.add(a);
        }
        return articles;
    }

    static Reply reply(String path, Map<String, String> query, long now) {
        Matcher m;
        if ("/search".equals(path)) {
            return Reply.html(searchPage(String.valueOf(query.get("for")), now));
        } else if ((m = OLD_SEARCH.matcher(path)).matches()) {
            return Reply.html(oldSearchPage(m.group(1), now));
        } else if ("/v2/top-headlines".equals(path)) {
            return Reply.json(topHeadlines(String.valueOf(query.get("category")), now));
        } else if ((m = ARTICLE.matcher(path)).matches() && find(m.group(1)) != null) {
            return Reply.html(articlePage(find(m.group(1))));
        } else if ((m = IMAGE.matcher(path)).matches() && find(m.group(1)) != null) {
            return Reply.png(picture(find(m.group(1))));
        }
        return Reply.notFound();
    }

    private static Article find(String id) {
        for (Article a : ARTICLES) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** Articles holding every word of the query (in title, description or category), newest first. */
    private static List<Article> matching(String query, final long now) {
        String[] words = query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        List<Article> result = new ArrayList<>();
        for (Article a : ARTICLES) {
            String text = (a.title + " " + a.description + " " + a.category).toLowerCase(Locale.ROOT);
            boolean all = true;
            boolean any = false;
            for (String word : words) {
                if (!word.isEmpty()) {
                    any = true;
                    all &= text.contains(word);
                }
            }
            if (any && all) {
                result.add(a);
            }
        }
        return newestFirst(result, now);
    }

    private static List<Article> newestFirst(List<Article> articles, final long now) {
        Collections.sort(articles, new Comparator<Article>() {
            @Override
            public int compare(Article a, Article b) {
                return Long.compare(b.published(now), a.published(now));
            }
        });
        return articles;
    }

    /** news.google.com/search?for=: cards [jsmodel=zT6vwb] with title, link, time, source, image. */
    private static String searchPage(String query, long now) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body>");
        for (Article a : matching(query, now)) {
            html.append("<div jsmodel=\"zT6vwb\"><div class=\"ZulkBc\">")
                    .append("<h3 class=\"qNiaOd\"><a href=\"./articles/").append(a.id).append("\"><span>")
                    .append(escapeHtml(a.title)).append("</span></a></h3></div>")
                    .append("<div class=\"PNwZO\"><div class=\"zhsNkd\"><span class=\"Kbnj8\">")
                    .append(escapeHtml(a.source)).append("</span> <time class=\"WW6dff\">")
                    .append(ago(now - a.published(now))).append("</time></div></div>")
                    .append("<img class=\"tvs3Id dIH98c\" src=\"").append(a.image()).append("\"></div>");
        }
        return html.append("</body></html>").toString();
    }

    /** The older layout: div.qx0yFc blocks with one link, span.oM4Eqe date, span.IH8C7b .Pc0Wt source, img.lmFAjc. */
    private static String oldSearchPage(String query, long now) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body>");
        for (Article a : matching(query, now)) {
            html.append("<div class=\"qx0yFc\">")
                    .append("<img class=\"lmFAjc\" src=\"").append(a.image()).append("\">")
                    .append("<a href=\"").append(a.url()).append("\">").append(escapeHtml(a.title)).append("</a>")
                    .append("<div><span class=\"IH8C7b\"><span class=\"Pc0Wt\">").append(escapeHtml(a.source))
                    .append("</span></span> <span class=\"oM4Eqe\">").append(ago(now - a.published(now)))
                    .append("</span></div></div>");
        }
        return html.append("</body></html>").toString();
    }

    /** newsapi.org/v2/top-headlines?category=: a category's articles ("top": all), newest first, at most 20. */
    private static Map<String, Object> topHeadlines(String category, long now) {
        List<Article> chosen = new ArrayList<>();
        for (Article a : ARTICLES) {
            if ("top".equals(category) || a.category.equals(category)) {
                chosen.add(a);
            }
        }
        newestFirst(chosen, now);
        List<Object> articles = new ArrayList<>();
        for (Article a : chosen.subList(0, Math.min(20, chosen.size()))) {
            // Real NewsAPI articles also carry source, author, description and content, and its
            // body has status and totalResults; here these are absent and no apiKey is checked.
            articles.add(obj("title", a.title,
                    "url", a.url(),
                    "urlToImage", a.image(),
                    "publishedAt", UTC.format(Instant.ofEpochSecond(a.published(now)))));
        }
        return obj("articles", articles);
    }

    private static String articlePage(Article a) {
        return "<!DOCTYPE html><html><body><h1>" + escapeHtml(a.title) + "</h1><p>" + escapeHtml(a.source) + "</p><p>"
                + escapeHtml(a.description) + "</p></body></html>";
    }

    /** A 400x240 block in a colour of the article's own. */
    private static BufferedImage picture(Article a) {
        BufferedImage image = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(a.id.hashCode(), 360) / 360f, 0.55f, 0.85f));
        g.fillRect(0, 0, 400, 240);
        g.dispose();
        return image;
    }

    private static String ago(long seconds) {
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        } else if (minutes < 24 * 60) {
            long hours = minutes / 60;
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (minutes < 48 * 60) {
            return "Yesterday";
        }
        return (minutes / (24 * 60)) + " days ago";
    }
}
