/*
 * Holds seven text fields for one app, filled through setters and read through getters by the list
 * adapters. Category has a setter but no getter.
 */
package unnamed;

/**
 * One promoted app, as read from an app table or the server.
 */
public class AppInfo {

    /**
     * Rate and downloads are strings too, so the adapters show them as given, for example 4.1 and
     * 1K in the tests.
     */
    private String name, packageName, icon, banner, rate, downloads, category;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPackageName() { return packageName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getBanner() { return banner; }

    public void setBanner(String banner) { this.banner = banner; }

    public String getRate() { return rate; }

    public void setRate(String rate) { this.rate = rate; }

    public String getDownloads() { return downloads; }

    public void setDownloads(String downloads) { this.downloads = downloads; }

    public void setCategory(String category) { this.category = category; }
}
