package host;

/**
 * An activity that hosts a page and gives it its title.
 */
public interface TitleHost {
    String getPageTitle();
}
