/*
 * Pairs a list of integer banner values with a list of courses, each a title plus an integer type
 * code.
 */
package prilaren.com.nft.bean.mint;

import java.util.List;

public class MTCourse {

    public List<Integer> bannerList;

    public List<Course> courses;

    public static class Course {

        public String title;

        public int courseType;
    }
}
