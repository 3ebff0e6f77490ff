/*
 * Holds the static text and URL tables for the site launcher: a privacy page address, about and
 * hint strings, per-category display names, and per-category URL arrays gathered into
 * categoryUrls. All fields are static and set when the class loads, and nothing here computes
 * values at run time. Other classes read the tables by category number and by position within a
 * category.
 */
package com.dortavex.launcher;

public final class SiteLinks {

    /**
     * These strings are public, static and not final, so any class can read them and reassign
     * them.
     */
    public static String privacyUrl = "http://appmaker.example/privacypolicy.html";
    public static String aboutText = "The app has been developed by Example Apps for bringing fun and joy to mobile users.";
    public static String hintText = "Click / Touch on icon to open website";
    /**
     * Category 0. This private array is reachable from other classes only as row 0 of
     * categoryUrls.
     */
    private static String[] searchUrls = { "http://www.facebook.com/",
        "http://www.google.com/", "http://www.youtube.com/", "http://in.yahoo.com/", "http://www.wikipedia.org/",
        "https://login.live.com", "http://www.qq.com/", "http://www.microsoft.com/", "http://www.baidu.com/",
        "http://in.msn.com/", "http://www.blogger.com/home", "http://ask.com/", "http://www.taobao.com/", "https://twitter.com/",
        "http://www.bing.com/", "http://www.sohu.com/", "http://www.apple.com/", "http://wordpress.com/",
        "http://www.sina.com.cn/", "http://www.amazon.com/", "http://www.espncricinfo.com/" };
    /**
     * Twelve rows in the same category order as categoryUrls, from the general sites in row 0 to
     * the technology sites in row 11. Each name row runs parallel by position to the URL row with
     * the same index. MenuList opens a URL by category and row index alone, so any list shown for
     * a category must keep the order of that category's URL row.
     */
    public static String[][] siteNames = { { "facebook", "Google", "Yotube", "Yahoo", "Wikipedia", "Live", "QQ", "Microsoft",
            "Baidu", "Msn", "Blogger", "Ask", "Taobao", "twitter", "bing", "Sohu", "Apple", "WordPress", "Sina", "Amazon", "espncricinfo" },
        { "Imdb", "Next Movie", "allmovie", "ovguide", "movieweb", "foxmovie", "sonypicture", "warnerbros", "crackle", "yidio" },
        { "allmusic", "vevo", "pandora", "websitemusicplayer", "groovshark", "capradio", "forbes", "songza", "songpk" },
        { "cbssports", "epnet", "pbis", "webdesiginerdepot", "temopolice" },
        { "abcnews", "cnn", "foxnews", "nettop20", "online news", "Indiatimes", "dnaindia", "indiatoday", "hindustantimes", "10news", "cbs8" },
        { "statigr", "funpop", "dailymotion", "spike", "maxim" },
        { "p2pon", "brobibel", "4tube", "apetube", "badjojo", "bustnow", "cliphunter", "definebabes", "deviantclips", "deviltubes" },
        { "makeusef", "antijokes", "collegehumor", "funnyjokes", "dilbert", "funnymail", "gocomics", "cooljokes", "ahajokes",
            "cleanjokes" },
        { "break", "crack", "collegehumor", "videobash", "failblog", "thechive", "9gag", "funnyyordie", "fark", "jibjabs" },
        { "funbrain", "courseera", "ureddit", "udacity", "edx", "memrise", "livemocha", "busuu", "ed" },
        { "facebook", "twitter", "orkut", "linkedin", "myspace", "google+", "livejournal", "tagged", "ning", "meetup" },
        { "Dailytech", "Informationweek", "Techspot" }, };
    /**
     * Category 1. Like every other URL array here, it reaches other classes only as a row of
     * categoryUrls, where its position order decides which URL each menu row opens.
     */
    private static String[] movieUrls = { "http://www.imdb.com/",
        "http://www.nextmovie.com/", "http://www.allmovie.com/", "http://www.ovguide.com/",
        "http://www.movieweb.com/", "http://www.foxmovies.com/", "http://www.sonypictures.com/",
        "http://www.warnerbros.com/", "http://www.crackle.com/", "http://www.yidio.com/" };
    private static String[] musicUrls = { "http://www.allmusic.com/",
        "http://www.vevo.com/", "http://www.pandora.com/", "http://www.websitemusicplayer.com/",
        "http://grooveshark.com/", "http://www.capradio.org/", "http://www.forbes.com/",
        "http://songza.com/", "http://www.songspk.info/" };
    /**
     * Category 3, read through categoryUrls[3].
     */
    private static String[] sportsUrls = { "http://www.cbssports.com/",
        "http://www.sports.epnet.com/", "http://www.pbis.org/", "http://www.webdesignerdepot.com/",
        "http://www.teamopolis.com/", "http://www.espncricinfo.com/" };
    private static String[] newsUrls = { "http://www.abcnews.com/",
        "http://www.cnn.com/", "http://www.foxnews.com/", "http://www.nettop20.com/",
        "http://www.onlinenewspapers.com/", "http://www.indiatimes.com/", "http://www.dnaindia.com/",
        "http://indiatoday.intoday.in/", "http://www.hindustantimes.com/", "http://www.10news.com/",
        "http://www.cbs8.com/" };
    private static String[] photoUrls = { "http://statigr.am/",
        "http://www.fanpop.com/", "http://www.dailymotion.com/us", "http://www.spike.com/", "http://www.maxim.com/" };
    private static String[] adultUrls = { "http://www.p2pon.com/",
        "http://www.brobible.com/", "http://www.4tube.com/", "http://www.apetube.com/", "http://www.badjojo.com/",
        "http://snap.hotspotshield.com/", "http://www.cliphunter.com/", "http://www.definebabes.com/",
        "http://deviantclip.com/", "http://deviltubes.com/", "" };
    private static String[] jokeUrls = { "http://www.makeuseof.com/",
        "http://www.anti-joke.com/?", "http://www.collegehumor.com/", "http://www.funnyjokes.com/",
        "http://www.dilbert.com/", "http://www.funnymail.com/", "http://www.gocomics.com/",
        "http://www.coolfunnyjokes.com/", "http://www.ahajokes.com/", "http://www.cleanjoke.com/" };
    private static String[] funnyUrls = { "http://www.break.com/",
        "http://www.cracked.com/", "http://www.collegehumor.com/", "http://www.videobash.com/",
        "http://failblog.cheezburger.com/", "http://thechive.com/", "http://9gag.com/",
        "http://www.funnyordie.com/", "http://www.fark.com/", "http://www.jibjab.com/" };
    private static String[] learningUrls = { "http://www.funbrain.com/",
        "https://www.coursera.org/", "http://ureddit.com/", "https://www.udacity.com/", "https://www.edx.org/",
        "http://www.memrise.com/", "http://livemocha.com/", "http://www.busuu.com/enc/", "http://www.ed.com/" };
    private static String[] socialUrls = { "http://www.facebook.com/",
        "http://www.twitter.com/", "http://www.orkut.com/", "http://www.linkedin.com/",
        "http://www.myspace.com/", "http://www.plus.google.com/", "http://www.livejournal.com/",
        "http://www.tagged.com/", "http://www.ning.com/", "http://www.meetup.com/" };
    /**
     * Category 11, the last row of categoryUrls.
     */
    private static String[] techUrls = { "http://www.dailytech.com/",
        "http://www.informationweek.com/", "http://www.techspot.com/" };
    /**
     * The row order here fixes category numbering: 0 is searchUrls and 11 is techUrls. MenuList
     * indexes this table with CategoryCanvas.selectedCategory, so reordering rows changes what every
     * category opens. The rows are references to the arrays above, not copies, so a change to an
     * element of searchUrls is also seen here.
     */
    public static String[][] categoryUrls = { searchUrls, movieUrls,
        musicUrls, sportsUrls, newsUrls,
        photoUrls, adultUrls, jokeUrls,
        funnyUrls, learningUrls, socialUrls,
        techUrls, };

    static {
        String[][] compareUrls = { { "imdb.com", "nextmovie.info", "allmovie.com" },
            { "allmusic.com", "vevo.com", "pandora",
                "websitemusicplayer ", "songpk" },
            { "support.apple.com",
                "support.epnet.com",
                "pbis.org" },
            { "abcnews.go.com", "cnn.com", "foxnews.com" },
            { "ibackup.com", "techopedia.com" },
            { "p2pon.com", "ovguide.com" },
            { "jokes.com", "makeuseof.com",
                "anti-jokes.com" },
            { "ebizmba.com", "funnysite.org",
                "cracked.com" },
            { "funbrain.com", "ed.com",
                "education.com" },
        };
    }
}
