/*
 * Builds an icon from an SVG file in the app's assets by visiting every attribute in the order the
 * XPath query returns them. viewBox, width and height set the size, and each d or circle attribute
 * becomes a colored Path. A parse error stops the loop, but the icon is still returned with
 * whatever was read, so sizes can stay 0 and the path list can be short or empty. With
 * clipToViewBox, every parsed path is marked masked and a view-box rectangle is appended last.
 */
package prilaren.com.nft.view.svg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SvgIcon {
    private float width;
    private float height;
    private boolean clipToViewBox;
    private List<SvgPath> paths;

    public SvgIcon() {
    }

    public static SvgIcon load(Context context, String filepath, boolean clipToViewBox) {
        SvgIcon svgIcon = new SvgIcon();
        List<SvgPath> svgPaths = new ArrayList<>();
        svgIcon.setPaths(svgPaths);

        try (InputStream is = context.getAssets().open(filepath)) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document document = dbf.newDocumentBuilder().parse(is);

            XPath xPath = XPathFactory.newInstance().newXPath();
            // //@* selects every attribute node anywhere in the document, whatever element it
            // belongs to.
            NodeList nodeList = (NodeList) xPath.compile("//@*").evaluate(document, XPathConstants.NODESET);
            for (int i = 0; i < nodeList.getLength(); i++) {
                final String nodeName = nodeList.item(i).getNodeName();
                if ("viewBox".equals(nodeName)) {
                    String viewBox = nodeList.item(i).getTextContent();
                    if (viewBox != null) {
                        // Commas and runs of whitespace both separate the numbers, so "0,0,24,24"
                        // and "0 0 24 24" parse alike. Leading whitespace yields an empty first
                        // piece, giving five pieces, so that viewBox is ignored.
                        String[] numbers = viewBox.replace(',', ' ').split("\\s+");
                        if (numbers.length == 4) {
                            Float minX = parseLength(numbers[0], null);
                            Float minY = parseLength(numbers[1], null);
                            Float maxX = parseLength(numbers[2], null);
                            Float maxY = parseLength(numbers[3], null);

                            if (minX != null && maxX != null && minY != null && maxY != null) {
                                // The ends become minX + width, so the subtraction gives back the
                                // width and height: "0 0 24.5 24" yields 25 by 24.
                                maxX = maxX + minX;
                                maxY = maxY + minY;
                                float w = (float) Math.ceil(maxX - minX);
                                float h = (float) Math.ceil(maxY - minY);

                                svgIcon.setWidth(w);
                                svgIcon.setHeight(h);
                            }
                        }
                    }
                } else if ("width".equals(nodeName)) {
                    // Whichever of viewBox and width or height comes later in the list wins. A
                    // value with a unit other than px or % throws NumberFormatException, an
                    // IllegalArgumentException, which ends parsing.
                    String width = nodeList.item(i).getTextContent();
                    svgIcon.setWidth(parseLength(width, null));
                } else if ("height".equals(nodeName)) {
                    String height = nodeList.item(i).getTextContent();
                    svgIcon.setHeight(parseLength(height, null));
                } else if ("d".equals(nodeName) || "circle".equals(nodeName)) {
                    String d = nodeList.item(i).getTextContent();
                    SvgPath svgPath = new SvgPath();
                    svgPath.setMasked(clipToViewBox);
                    // The path data is turned into a Path by SvgPathParser, and each path is
                    // marked masked when clipToViewBox is set.
                    svgPath.setPath(SvgPathParser.createPath(d));

                    // When the attribute just before is fill, its value is the color. Otherwise
                    // the scan below stops at the nearest earlier fill or d. For fill, d, d, the
                    // first path takes the fill and the second is black. A path at index 0, or one
                    // with no earlier fill or d, keeps color 0.
                    if (i > 0  && nodeList.item(i - 1).getNodeName().equals("fill")) {
                        // Color.parseColor throws IllegalArgumentException for a value it cannot
                        // read, which ends parsing through the catch below.
                        svgPath.setColor(Color.parseColor(nodeList.item(i - 1).getTextContent()));
                    } else if (i > 0){
                        // Use the nearest preceding fill, or black if another path comes first
                        for (int k = i - 1; k >= 0; k--) {
                            if (nodeList.item(k).getNodeName().equals("fill")) {
                                svgPath.setColor(Color.parseColor(nodeList.item(k).getTextContent()));
                                break;
                            } else if (nodeList.item(k).getNodeName().equals("d")) {
                                svgPath.setColor(Color.parseColor("#000000"));
                                break;
                            }
                        }
                    }

                    svgPaths.add(svgPath);
                }
            }
        } catch (ParserConfigurationException |
                IOException |
                SAXException |
                XPathExpressionException |
                IllegalArgumentException e) {
            // Any of these ends the loop; the error is only printed, and the partly filled icon is
            // still returned.
            e.printStackTrace();
        }

        // Clip the view box
        svgIcon.setClipToViewBox(clipToViewBox);
        // The clip rectangle spans from 0,0 to the final width and height, is not masked itself
        // and comes after every parsed path.
        if (clipToViewBox) {
            Path clipPath = new Path();
            clipPath.addRect(0, 0, svgIcon.getWidth(), svgIcon.getHeight(), Path.Direction.CW);
            svgPaths.add(new SvgPath(clipPath, false, Color.BLACK));
        }

        return svgIcon;
    }

    /**
     * A trailing px is stripped, and a trailing % gives a fraction, so "50%" becomes 0.5. Anything
     * else must parse as a float, or NumberFormatException is thrown. Null returns defaultValue,
     * which every caller here passes as null.
     */
    private static Float parseLength(String string, Float defaultValue) {
        if (string == null) {
            return defaultValue;
        }
        if (string.endsWith("px")) {
            string = string.substring(0, string.length() - 2);
        } else if (string.endsWith("%")) {
            return Float.parseFloat(string.substring(0, string.length() - 1)) / 100f;
        }
        return Float.parseFloat(string);
    }

    public float getHeight() {
        return height;
    }

    public List<SvgPath> getPaths() {
        return paths;
    }

    public float getWidth() {
        return width;
    }

    public void setClipToViewBox(boolean clipToViewBox) {
        this.clipToViewBox = clipToViewBox;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPaths(List<SvgPath> paths) {
        this.paths = paths;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Builds an icon directly from the given values, without reading any asset.
     */
    public SvgIcon(float width, float height, List<SvgPath> paths, boolean clipToViewBox) {
        this.width = width;
        this.height = height;
        this.paths = paths;
        this.clipToViewBox = clipToViewBox;
    }
}
