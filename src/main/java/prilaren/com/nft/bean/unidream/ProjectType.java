/*
 * Integer constants naming the three project kinds, used as an annotation.
 */
package prilaren.com.nft.bean.unidream;

public @interface ProjectType {
    int PROJECT_TYPE_GENERATIVE = 0;

    int PROJECT_TYPE_DREAM = 1;
    int PROJECT_TYPE_ABSTRACT = 2;
}
