/*
 * Turns p5.js template descriptions into runnable HTML, shows them in WebViews, randomizes their
 * parameters and colors, and exports the rendered result as PNG, GIF or MP4. A P5JSTemplate passes
 * through buildRenderScript, which puts JavaScript `let` declarations for the seed, canvas size,
 * export frame variables and whitelisted parameters in front of a render script read from assets.
 * buildHtml then places that script into a cached base page and percent-escapes it for
 * WebView.loadData. The export methods show an ExportingDialog and hand the HTML to
 * P5JSExportManager.saveTemplateResource on a background thread. They then read frames named
 * p5jsSaveTemp<N>.jpg from the save directory and encode or copy them into the DCIM directory,
 * reporting the saved path to the callback, or an empty string when the export fails or is
 * canceled.
 */
package prilaren.com.nft.p5js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;
import com.prilaren.vavcomposition.export.ExportListener;
import com.prilaren.vavcomposition.export.ExportResult;
import com.prilaren.vavcomposition.export.ExportInfo;
import com.prilaren.vavcomposition.export.ExportTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.lib.server.ServerConfig;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.unidream.P5JSTemplate;
import prilaren.com.nft.config.PreviewImageRenderer;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.busy.ExportingDialog;
import prilaren.com.nft.utils.AssetUtils2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.gif.GifEncoder;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;

public class P5JsTemplateManager {

    /**
     * Created lazily by getInstance; every instance cache below belongs to this one object for the
     * life of the process.
     */
    private static P5JsTemplateManager instance;

    /**
     * Stored and returned as given through setTemplateNames; nothing in this class reads or
     * changes it.
     */
    private List<String> templateNames;
    /**
     * One-entry cache of the last render script read from assets, keyed by renderFileNameCache;
     * asking for a different file replaces it, so alternating between two templates rereads the
     * asset each time.
     */
    private String renderCodeCache;
    private String renderFileNameCache;
    /**
     * Palettes parsed once from template_default_color.json; each inner list holds color strings
     * and is padded per template by getColorPalettes.
     */
    private List<List<String>> defaultColors;
    /**
     * Parsed once from default_template.json; createRandomTemplate falls back to these names when
     * the random list is used up.
     */
    private List<String> defaultTemplateNames;

    /**
     * 专门给保存资源的功能推荐使用的临时路径
     */
    public static String getSaveResDir() {
        // Directory that holds exported frames; saveFrameBitmap and getTempFramePath build their
        // file names inside it. It is created on each call if missing, so callers can write into
        // the returned path directly.
        File saveTempDir = new File(getTempDir(), "save_res_temp");
        if (!saveTempDir.exists() || !saveTempDir.isDirectory()) {
            saveTempDir.mkdirs();
        }
        return saveTempDir.getAbsolutePath();
    }

    public static String getTempDir() {
        // The path is plain string concatenation, so any separator before "p5js_temp" must come
        // from DraftPaths' temp dir string; the directory is created on demand and the string, not
        // the File, is returned.
        String tempPath = DraftPaths.getInstance().getTempDir() +
                "p5js_temp";
        File uniqueTempDir = new File(tempPath);
        if (!uniqueTempDir.exists() || !uniqueTempDir.isDirectory()) {
            uniqueTempDir.mkdirs();
        }
        return tempPath;
    }

    private P5JsTemplateManager() {
    }

    public static P5JsTemplateManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (P5JsTemplateManager.class) {
                if (instance == null) {
                    instance = new P5JsTemplateManager();
                }
            }
        }
        return instance;
    }

    public List<String> getTemplateNames() {
        return templateNames;
    }

    public void setTemplateNames(List<String> templateNames) {
        this.templateNames = templateNames;
    }

    private String templateHtmlCache;

    /**
     * 加载基本模板
     */
    public String getTemplateHtml() {
        // The base page is cached after its first load; because the test is TextUtils.isEmpty, an
        // empty asset read is retried on the next call instead of being kept.
        if (TextUtils.isEmpty(templateHtmlCache)) {
            String templateHtml = AssetUtils2.readAsset("unidream/p5js/base/template.html");

            String servUrl = ServerConfig.getInstance().getResourceUrl(true, "unidream/p5.min.js");

            // The ###srcP5js### placeholder in template.html receives the server resource URL for
            // p5.min.js; the ###rendercode### placeholder is left for buildHtml.
            templateHtml = templateHtml.replace("###srcP5js###", servUrl);
            this.templateHtmlCache = templateHtml;
        }
        return templateHtmlCache;
    }

    /**
     * 加载p5js脚本代码
     *
     * @param fileName 渲染脚本文件名
     */
    public String getRenderCode(String fileName) {
        // Reload when nothing is cached or a different file is requested. renderFileNameCache is
        // only read when renderCodeCache is non-empty, and both are set together, so it is not
        // null at that point.
        if (TextUtils.isEmpty(renderCodeCache)
                || !renderFileNameCache.equals(fileName)
        ) {
            String renderCode = AssetUtils2.readAsset("unidream/p5js/render_js/" + fileName);
            this.renderCodeCache = renderCode;
            renderFileNameCache = fileName;
        }
        return renderCodeCache;
    }

    // 渲染函数脚本
    public String buildRenderScript(P5JSTemplate template,
                                    int width, int height, int totalFrameCount,
                                    boolean imageExport, boolean recordExport) {
        // Builds the script that replaces ###rendercode###: a header of `let` declarations
        // followed by the template's render code, or null for a null template. Values are written
        // with %s, so numbers appear as Java prints them and raw parameters go in unquoted, e.g. a
        // speed of 1.5f becomes `let speed = 1.5;`.
        if (template == null) {
            return null;
        }

        String renderCode = getRenderCode(template.renderFileName);


        // Index of the closing brace of draw(), or -1 when no draw() declaration is found; see
        // findDrawFunctionEnd.
        int drawFunctionEnd = findDrawFunctionEnd(renderCode);
        // 非导出时在 draw 函数末尾插入渲染结束回调
        if (!imageExport && drawFunctionEnd > 0 && !TextUtils.isEmpty(renderCode)
                && drawFunctionEnd < renderCode.length()) {
            // For preview, the split puts a check of renderFinished that calls onRenderFinished()
            // just before draw()'s closing brace, so it runs at the end of each frame while
            // renderFinished is false. Both names are only referenced here and must be defined by
            // the page or the script. Image export leaves the draw body unchanged.
            renderCode = renderCode.substring(0, drawFunctionEnd) +
                    "\nif(!renderFinished){\nonRenderFinished();\n}\n" +
                    renderCode.substring(drawFunctionEnd);
        }

        StringBuilder stringBuilder = new StringBuilder();

        // seed, canvasWidth and canvasHeight are always declared first; extractCanvasWidth and
        // extractCanvasHeight can read the sizes back out of this text.
        stringBuilder.append(String.format("let seed = %s;\n", template.randomSeed));
        stringBuilder.append(String.format("let canvasWidth = %s;\n", width));
        stringBuilder.append(String.format("let canvasHeight = %s;\n", height));

        // Export frame variables are declared only for image export. An animated template recorded
        // for video or GIF starts at frame 0 and records totalFrameCount frames; anything else
        // takes one still at the template's exportImageFrameIndex with totalRecordFrame 0.
        if (imageExport) {
            // 导出使用
            if (template.animated && recordExport) {
                stringBuilder.append(String.format("let exportImageFrameIndex = %s;\n", 0));
                stringBuilder.append(String.format("let totalRecordFrame = %s;\n", totalFrameCount));
            } else {
                stringBuilder.append(String.format("let exportImageFrameIndex = %s;\n", template.exportImageFrameIndex));
                stringBuilder.append(String.format("let totalRecordFrame = %s;\n", 0));
            }
        }

        // Only parameter names listed in the three branches reach the script: the first writes the
        // raw value, the second a quoted string, the third a quoted array. A parameter whose name
        // is in none of them is dropped. template.params must be non-null here.
        for (P5JSTemplate.P5JSTemplateElement element : template.params) {
            if ("account".equals(element.paramName) || "speed".equals(element.paramName)
                    || "repeatType".equals(element.paramName) || "shapeType".equals(element.paramName)
                    || "size".equals(element.paramName) || "density".equals(element.paramName)
                    || "nColors".equals(element.paramName) || "border".equals(element.paramName)
                    || "rescale".equals(element.paramName) || "rotateAngle".equals(element.paramName)
                    || "treeHeight".equals(element.paramName) || "colorSeed".equals(element.paramName)
                    || "segment".equals(element.paramName) || "margin".equals(element.paramName)) {
                // 这些参数原样写入
                stringBuilder.append(String.format("let %s = %s;\n", element.paramName, element.value));
            } else if ("bgColor".equals(element.paramName) || "bgColor2".equals(element.paramName)
                    || "colorbg".equals(element.paramName) || "colorbg2".equals(element.paramName)
                    || "strokeColor".equals(element.paramName) || "shadowColor".equals(element.paramName)) {
                // 这些字段是单个色值
                String colorStr = "" + element.value;
                // A single color is wrapped in double quotes, e.g. bgColor "#ffffff" gives `let
                // bgColor = "#ffffff";`; the '#' survives loading because buildHtml escapes it
                // later.
                stringBuilder.append(String.format("let %s = ", element.paramName));
                stringBuilder.append(String.format("\"%s\";\n", colorStr));
            } else if ("colors".equals(element.paramName) || "paletteColors".equals(element.paramName)
                    || "color1".equals(element.paramName) || "color2".equals(element.paramName)
                    || "colors0".equals(element.paramName) || "colors1".equals(element.paramName) || "colors2".equals(element.paramName) || "colors3".equals(element.paramName)
                    || "colors4".equals(element.paramName) || "colors5".equals(element.paramName) || "colors6".equals(element.paramName) || "colors7".equals(element.paramName)
                    || "colors11".equals(element.paramName) || "colors12".equals(element.paramName) || "colors21".equals(element.paramName) || "colors22".equals(element.paramName) || "colors31".equals(element.paramName) || "colors32".equals(element.paramName)) {
                // 这些字段是色值列表，只处理数组
                if (element.value instanceof List) {
                    // A list value becomes a JavaScript array of quoted strings; a value that is
                    // not a List produces no declaration at all. The unchecked cast assumes the
                    // elements are strings.
                    List<String> colors = (List<String>) element.value;

                    stringBuilder.append(String.format("let %s = [", element.paramName));
                    // index counts the commas written, so a comma follows every element but the
                    // last: three colors give two commas, and an empty list gives [].
                    int index = 0;
                    for (String color : colors) {
                        stringBuilder.append(String.format("\"%s\"", color));
                        if (index < colors.size() - 1) {
                            stringBuilder.append(",");
                            index++;
                        }
                    }
                    stringBuilder.append("];\n");
                }
            }
        }

        String beforeCode = stringBuilder.toString();

        // Default declarations let render scripts that read shapeType or size still run when the
        // template lacks them. The test is a substring search over the whole header, so any
        // earlier text containing "shapeType" or "size" also suppresses the default.
        if (!beforeCode.contains("shapeType")) {
            beforeCode += "let shapeType = 1;\n";
        }

        if (!beforeCode.contains("size")) {
            beforeCode += "let size = 1.0;\n";
        }

        // The render code comes after the header, so its top level can use every variable declared
        // above.
        beforeCode = beforeCode + "\n" + renderCode + "\n\n";

        return beforeCode;
    }

    /**
     * 使用默认总帧数 90 构建渲染代码
     */
    public String buildRenderScriptDefault(P5JSTemplate template, int w, int h, boolean imageExport, boolean recordExport) {
        // The fixed 90 frames only matter when imageExport and recordExport are both true for an
        // animated template; otherwise buildRenderScript does not use totalFrameCount.
        return buildRenderScript(template, w, h, 90, imageExport, recordExport);

    }

    /**
     * 获取模板中的所有色值
     *
     * @param removeAlpha 是否去除透明度
     */
    public static List<Integer> getTemplateColorInts(P5JSTemplate template, boolean removeAlpha) {
        // Collects the colors of color-type params in param order: valueType 3 gives one color,
        // valueType 4 one per list entry. With removeAlpha, strings of nine or more characters
        // keep their first seven, e.g. "#ff000080" becomes "#ff0000". Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse, so every stored color must be in a
        // form it accepts.
        List<Integer> templateColors = new ArrayList<>();
        if (template != null && template.params != null) {
            for (P5JSTemplate.P5JSTemplateElement element : template.params) {
                if (element.isColorType()) {
                    if (element.valueType == 3) {
                        String colorStr = (String) element.value;
                        //去除透明度
                        if (removeAlpha && colorStr.length() >= 9) {
                            colorStr = colorStr.substring(0, 7);
                        }
                        templateColors.add(Color.parseColor(colorStr));
                    } else if (element.valueType == 4) {
                        List<String> colors = (List<String>) element.value;
                        for (String colorStr : colors) {
                            if (removeAlpha && colorStr.length() >= 9) {
                                colorStr = colorStr.substring(0, 7);
                            }
                            templateColors.add(Color.parseColor(colorStr));
                        }
                    }

                }
            }
        }
        return templateColors;
    }

    /**
     * 获取模板颜色字符串列表，直接获取颜色值，并不添加 #
     */
    public static List<String> getTemplateColorStrings(P5JSTemplate template) {
        // Same traversal and order as getTemplateColorInts, but the strings are returned
        // unchanged; randomizeTemplate uses only the size of this list to know how many palette
        // colors to take.
        List<String> templateColors = new ArrayList<>();
        if (template != null && template.params != null) {
            for (P5JSTemplate.P5JSTemplateElement element : template.params) {
                if (element.isColorType()) {
                    if (element.valueType == 3) {
                        templateColors.add((String) element.value);
                    } else if (element.valueType == 4) {
                        List<String> colors = (List<String>) element.value;
                        templateColors.addAll(colors);
                    }

                }
            }
        }
        return templateColors;
    }

    /**
     * 随机化一个模板中的参数
     *
     * @param colorPalettes N组色彩组合
     */
    public static void randomizeTemplate(P5JSTemplate template, List<List<String>> colorPalettes) {
        // Mutates the template in place in this order: ranged values, choice values, colors, then
        // randomSeed. Null or empty params return at once, so the seed is also left unchanged.
        if (template == null || template.params == null || template.params.size() == 0) {
            return;
        }

        // 先随机数值参数
        for (P5JSTemplate.P5JSTemplateElement element : template.params) {

            // editTypes 1, 3, 10 and 11 are ranged: valueType 1 gets an int between the bounds,
            // and the cast truncates fractional bounds (2.7 becomes 2); valueType 2 gets a float.
            // Other valueTypes keep their value.
            if (element.editType == 1
                    || element.editType == 3
                    || element.editType == 10
                    || element.editType == 11) {
                if (element.valueType == 1) {
                    int randomIntValue = RandomUtils.randomInt((int) element.minValue, (int) element.maxValue);
                    element.value = randomIntValue;
                } else if (element.valueType == 2) {
                    float randomFloatValue = RandomUtils.randomFloat(element.minValue, element.maxValue);
                    element.value = randomFloatValue;
                }
            }

            // editTypes 2 and 4 take one entry of possibleValues at a random index drawn with
            // bounds 0 and size - 1; when possibleValues is not a List the value is kept.
            if (element.editType == 2
                    || element.editType == 4) {
                if (element.possibleValues instanceof List) {
                    List<Object> possibleValues = (List<Object>) element.possibleValues;
                    int randomValueIndex = RandomUtils.randomInt(0, possibleValues.size() - 1);
                    element.value = possibleValues.get(randomValueIndex);
                }
            }

        }
        // One palette is chosen at random, and the i-th template color takes the palette's i-th
        // entry. The palette therefore needs at least as many entries as the template has colors,
        // which getColorPalettes ensures by repeating each palette.
        if (colorPalettes != null && colorPalettes.size() > 0) {
            int paletteIndex = RandomUtils.randomInt(0, colorPalettes.size() - 1);
            List<String> randomColor = colorPalettes.get(paletteIndex);

            List<Integer> randomTemplateColor = new ArrayList<>();

            //模板原始颜色数量
            List<String> templateColors = getTemplateColorStrings(template);

            for (int i = 0; i < templateColors.size(); i++) {
                String sColor = randomColor.get(i);
                //只保留后 6 位并补上 #
                if (sColor.length() > 6) sColor = "#" + sColor.substring(sColor.length() - 6);
                randomTemplateColor.add(Color.parseColor(sColor));
            }
            // applyColorsToTemplate consumes this list from the front in the same param order that
            // getTemplateColorStrings counted, so color i lands on the i-th color slot.
            applyColorsToTemplate(template, randomTemplateColor);
        }

        // 写入随机种子
        template.randomSeed = RandomUtils.randomInt(0, 10000);
    }

    /**
     * 给模板中的所有色值参数赋值
     */
    public static void applyColorsToTemplate(P5JSTemplate template, List<Integer> colors) {

        // Walks color params in order and removes replacement colors from the front of colors, so
        // the caller's list is emptied as it goes. Each single color (valueType 3) needs one
        // remaining entry, or remove(0) throws IndexOutOfBoundsException. params must be non-null.
        for (P5JSTemplate.P5JSTemplateElement element : template.params) {
            if (!element.isColorType()) {
                continue;
            }
            if (element.valueType == 3) {
                int newColorInt = colors.remove(0);
                String colorStr = (String) element.value;
                // A nine-character value such as "#ff000080" keeps its last two characters "80",
                // appended after the new hex so its transparency is kept; any other length gets
                // "#" plus the hex alone.
                if (colorStr.length() == 9) {
                    //有透明度 保留原透明度再拼接
                    element.value = "#" + ColorHexUtils.toHex(newColorInt) + colorStr.substring(7);
                } else {
                    element.value = "#" + ColorHexUtils.toHex(newColorInt);
                }
            } else if (element.valueType == 4) {
                List<String> colorStrs = (List<String>) element.value;
                //过滤存储到该list中
                List<String> ltFilter = new ArrayList<>();

                int count = colorStrs.size();
                // A list is replaced only when enough colors remain for all of its entries.
                // Otherwise it is left as it is and consumes nothing, so later color params still
                // get the next colors.
                if (colors.size() >= count) {
                    for (int i = 0; i < colorStrs.size(); i++) {
                        if ((colorStrs.get(i)).length() == 9) {
                            String colorStr = colorStrs.get(i);
                            ltFilter.add("#" + ColorHexUtils.toHex(colors.remove(0)) + colorStr.substring(7));
                        } else {
                            ltFilter.add("#" + ColorHexUtils.toHex(colors.remove(0)));
                        }
                    }
                    element.value = ltFilter;
                }


            }

        }

    }

    /**
     * 获取提取代码中的canvas宽
     */
    public String extractCanvasWidth(String renderCode) {
        // Returns the literal from a `let canvasWidth = N;` declaration as a string, or null.
        // Spaces and newlines are removed first, so "let canvasWidth = 512;" is matched as
        // "letcanvasWidth=512;" and yields "512". Only the first match counts. The number may be a
        // multi-digit value with an optional decimal part, a fraction starting "0." or a plain
        // digit run.
        if (TextUtils.isEmpty(renderCode)) {
            return null;
        }
        renderCode = renderCode.replaceAll(" ", "");
        renderCode = renderCode.replaceAll("\n", "");
        // 数字开头
        String targetPattern = "(letcanvasWidth=)(([1-9]\\d*\\.?\\d+)|(0\\.\\d*[1-9])|(\\d+))(;)";
        Pattern pattern = Pattern.compile(targetPattern);
        Matcher matcher = pattern.matcher(renderCode);
        if (matcher.find()) {
            String result = matcher.group();
            if (!TextUtils.isEmpty(result)) {
                result = result.replace("letcanvasWidth=", "");
                result = result.replace(";", "");
                return result;
            }
        }
        return null;
    }

    /**
     * 获取提取代码中的canvas高
     */
    public String extractCanvasHeight(String renderCode) {
        // Same as extractCanvasWidth for `let canvasHeight = N;`, e.g. "let canvasHeight = 0.75;"
        // yields "0.75" through the "0." alternative.
        if (TextUtils.isEmpty(renderCode)) {
            return null;
        }
        renderCode = renderCode.replaceAll(" ", "");
        renderCode = renderCode.replaceAll("\n", "");
        // 数字开头
        String targetPattern = "(letcanvasHeight=)(([1-9]\\d*\\.?\\d+)|(0\\.\\d*[1-9])|(\\d+))(;)";
        Pattern pattern = Pattern.compile(targetPattern);
        Matcher matcher = pattern.matcher(renderCode);
        if (matcher.find()) {
            String result = matcher.group();
            if (!TextUtils.isEmpty(result)) {
                result = result.replace("letcanvasHeight=", "");
                result = result.replace(";", "");
                return result;
            }
        }
        return null;
    }

    /**
     * 根据渲染代码获取画布高度
     */
    public float getCanvasHeight(String renderCode) {
        // Returns 0 when no height declaration is found. For a header written by buildRenderScript
        // with height 1080 the match is "1080", giving 1080f.
        String result = extractCanvasHeight(renderCode);
        return TextUtils.isEmpty(result) ? 0 : parseNumber(result);
    }

    /**
     * 根据渲染代码获取画布宽度
     */
    public float getCanvasWidth(String renderCode) {
        // Same as getCanvasHeight for the width declaration, with 0 when none is found.
        String result = extractCanvasWidth(renderCode);
        return TextUtils.isEmpty(result) ? 0 : parseNumber(result);
    }

    /**
     * Parses the first number-like run in text as a float, using the same alternatives as the
     * extractors; empty text, no match or a parse error (which is logged) all give 0.
     */
    private float parseNumber(String text) {

        float result = 0;

        if (TextUtils.isEmpty(text)) {
            return result;
        }

        String targetPattern = "([1-9]\\d*\\.?\\d+)|(0\\.\\d*[1-9])|(\\d+)";
        Pattern pattern = Pattern.compile(targetPattern);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            String number = matcher.group();
            try {
                result = Float.parseFloat(number);
            } catch (Exception e) {
                Log.d("P5JSTemplateManager", "getNumber: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 在渲染代码前添加帧参数
     *
     * @param currentFrameIndex 当前帧
     */
    public String buildFrameHeader(String renderCode, int totalFrameCount, int currentFrameIndex, boolean imageExport) {

        // Puts only the two frame variables in front of existing code. With imageExport,
        // exportImageFrameIndex is 0 and totalRecordFrame is totalFrameCount; otherwise the given
        // frame index is used with totalRecordFrame 0.
        StringBuilder stringBuilder = new StringBuilder();

        if (imageExport) {
            stringBuilder.append(String.format("let exportImageFrameIndex = %s;\n", 0));
            stringBuilder.append(String.format("let totalRecordFrame = %s;\n", totalFrameCount));
        } else {
            stringBuilder.append(String.format("let exportImageFrameIndex = %s;\n", currentFrameIndex));
            stringBuilder.append(String.format("let totalRecordFrame = %s;\n", 0));
        }

        return stringBuilder.toString() + "\n" + renderCode;
    }

    /**
     * Holds render code supplied from outside; it is only set, returned and cleared through the
     * three accessors below.
     */
    private String customRenderCode;

    public String getCustomRenderCode() {
        return customRenderCode;
    }

    public void setCustomRenderCode(String customRenderCode) {
        this.customRenderCode = customRenderCode;
    }

    public void clearCustomRenderCode() {
        this.customRenderCode = null;
    }

    /**
     * Finds where draw()'s body ends by matching the declaration and then counting braces. The
     * pattern needs "function", whitespace, exactly "draw" and empty parentheses, so a_draw() or
     * draw(x) are not taken. Any '{' right after the parentheses is consumed by the match, and
     * depth starts at 1 for it.
     */
    public int findDrawFunctionEnd(String renderCode) {
        if (TextUtils.isEmpty(renderCode)) {
            return -1;
        }
        int endIndex = -1;
        //匹配 function draw() 而不是 function a_draw() 并且有可能存在空格
        String targetPattern = "function(\\s|\n)+draw(\\s|\n)*\\((\\s|\n)*\\)(\\s|\n)*\\{*";
        Pattern pattern = Pattern.compile(targetPattern);
        Matcher matcher = pattern.matcher(renderCode);
        if (matcher.find()) {
            String result = matcher.group();
            if (!TextUtils.isEmpty(result)) {
                // indexOf returns the first occurrence of the matched text, which is where find()
                // matched, so start points just past the match.
                int start = renderCode.indexOf(result) + result.length();
                endIndex = start;
            }
        }

        if (endIndex == -1) {
            return endIndex;
        }
        // Trace for "function draw(){a{b}c}": the scan starts after the first '{'. The inner '{'
        // raises the depth to 2 and its '}' lowers it to 1. The last '}' lowers it to 0, the loop
        // advances once more and stops, and endIndex - 1 is that last '}'. Braces inside strings
        // or comments are counted as well. When depth never returns to 0, the result is length -
        // 1.
        int emptyIndex = 1;// 大括号嵌套深度
        char[] chars = renderCode.toCharArray();
        int len = renderCode.length();
        for (; endIndex < len; endIndex++) {
            if (emptyIndex == 0) {
                break;
            }
            if ('{' == chars[endIndex]) {
                emptyIndex++;
            } else if ('}' == chars[endIndex]) {
                emptyIndex--;
            }
        }
        return endIndex - 1;
    }

    public String buildHtml(String renderCode) {
        // The cached page is not changed: String.replace returns a new string, so the cache keeps
        // its placeholder for the next call.
        String srcHtml = getTemplateHtml();
        //对#号进行转码
        srcHtml = srcHtml.replace("###rendercode###", renderCode);
        // The placeholder is filled before escaping. Escaping first would turn "###rendercode###"
        // into "%23%23%23rendercode%23%23%23" and the replace would miss it. loadData decodes
        // %xx, so every '%' (e.g. a modulo "frameCount%60") becomes "%25" first. Every '#' in the
        // script, including color literals such as "#ff0000", becomes "%23" because loadData
        // treats '#' as the start of a URL fragment.
        srcHtml = srcHtml.replace("%", "%25").replace("#", "%23");
        return srcHtml;
    }

    /**
     * 整个脚本的处理，对模板应用到网页，运行定格帧
     *
     * @param width           画布宽
     * @param height          画布高
     * @param totalFrameCount 总帧数
     * @param imageExport     是否导出
     */
    public String buildHtmlWithFrame(P5JSTemplate template, int width, int height, int totalFrameCount, boolean imageExport, boolean recordFrameCount) {
        // template must be non-null: a null template gives a null script, and String.replace
        // throws NullPointerException for a null replacement. The result is ready for
        // WebView.loadData or for saveTemplateResource.
        String codeScript = buildRenderScript(template, width, height, totalFrameCount, imageExport, recordFrameCount);
        return buildHtml(codeScript);
    }

    /**
     * 总帧数使用默认值
     */
    public String buildHtmlWithDefaults(P5JSTemplate template, int width, int height, boolean imageExport, boolean recordExport) {
        // Always uses 90 as the total frame count for animated recording.
        return this.buildHtmlWithFrame(template, width, height, 90, imageExport, recordExport);
    }

    /**
     * 不带导出参数的模板网页
     */
    public String buildHtmlForTemplate(P5JSTemplate template, int width, int height) {
        // Preview variant: imageExport is false, so the draw-end callback is inserted and no
        // export frame variables are declared.
        return buildHtmlWithDefaults(template, width, height, false, false);
    }

    // 创建模板网页，这个仅仅是赋值完模板并运行，不运行录制代码
    public static WebView createTemplateWebView(P5JSTemplate template,
                                                int width, int height,
                                                ViewGroup viewGroup) {
        // Builds preview HTML at width by height and mounts a WebView showing it inside viewGroup.
        String finalHtml = P5JsTemplateManager.getInstance().buildHtmlForTemplate(template, width, height);
        return createWebView(finalHtml, width, height, viewGroup);
    }

    /**
     * 创建 webview
     */
    public static WebView createWebView(String finalHtml,
                                        int width, int height,
                                        ViewGroup viewGroup) {
        // The WebView uses the parent's context and is added at once, sized exactly width by
        // height pixels and centered when the parent is a RelativeLayout. This touches views, so
        // callers must be on the UI thread.
        WebView mWebView = new WebView(viewGroup.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams = rlp;
        }
        viewGroup.addView(mWebView, layoutParams);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for p5.js to run; the wide viewport with overview mode fits the
        // page width to the view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        // loadData is why buildHtml percent-escapes '%' and '#' in the page.
        mWebView.loadData(finalHtml, "text/html", "uft-8");

        return mWebView;
    }

    /**
     * 获取默认颜色数据
     */
    public List<List<String>> getDefaultColors() {
        // Parsed once. A read or parse failure leaves an empty list cached, so later calls on this
        // instance do not retry.
        if (defaultColors == null) {
            String vipParamsJson = AssetUtils2.readAsset("unidream/p5js/template_default_color.json");
            try {
                defaultColors =
                        JsonUtil.readValue(vipParamsJson, new TypeReference<List<List<String>>>() {
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (defaultColors == null) {
            defaultColors = new ArrayList<>();
        }
        return defaultColors;
    }

    /**
     * 获取默认模板名称
     */
    public List<String> getDefaultTemplateNames() {

        // Same load-once pattern as getDefaultColors: a failure caches an empty list.
        if (defaultTemplateNames == null) {
            String vipParamsJson = AssetUtils2.readAsset("unidream/p5js/default_template.json");

            try {
                defaultTemplateNames =
                        JsonUtil.readValue(vipParamsJson, new TypeReference<List<String>>() {
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (defaultTemplateNames == null) {
            defaultTemplateNames = new ArrayList<>();
        }
        return defaultTemplateNames;
    }

    private List<String> randomTemplateNames;

    // （过滤后的）随机默认模板
    public List<String> getRandomTemplateNames() {
        // On first use the asset list is copied into random_default_template.json in the temp dir.
        // Later loads read that file, which createRandomTemplate rewrites after each draw, so
        // names stay used up across app runs. The loaded list stays in the field and is the same
        // object that createRandomTemplate removes names from.
        if (randomTemplateNames == null) {
            File listFile = new File(getTempDir(), "random_default_template.json");
            if (listFile.exists()) {
                String vipParamsJson = AssetUtils2.readFile(listFile.getAbsolutePath());
                if (!TextUtils.isEmpty(vipParamsJson)) {
                    try {
                        randomTemplateNames =
                                JsonUtil.readValue(vipParamsJson, new TypeReference<List<String>>() {
                                });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (randomTemplateNames == null) {
                    randomTemplateNames = new ArrayList<>();
                }
            } else {
                String vipParamsJson = AssetUtils2.loadAsset("unidream/p5js/random_default_template.json");
                if (!TextUtils.isEmpty(vipParamsJson)) {
                    try {
                        randomTemplateNames =
                                JsonUtil.readValue(vipParamsJson, new TypeReference<List<String>>() {
                                });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (randomTemplateNames == null) {
                    randomTemplateNames = new ArrayList<>();
                }
                AssetUtils2.writeFile(JsonUtil.serialize(randomTemplateNames), listFile.getAbsolutePath());
            }
        }

        // The cached list is passed to UniDreamConfigManager.removeExcludedConfigNames on every
        // call, not only on first load, before it is returned.
        UniDreamConfigManager.getInstance().removeExcludedConfigNames(randomTemplateNames);
        return randomTemplateNames;
    }

    /**
     * 创建随机的模板
     * 当前的逻辑是随机一个随机默认模板，没有就随机一个默认模板
     */
    public P5JSTemplate createRandomTemplate() {
        // Draws from the random list first: the chosen name is removed and the shortened list is
        // written back, so each saved name is returned at most once. Those templates come back as
        // stored, without randomizeTemplate. When the list is empty, a default template is loaded
        // and randomized with palettes from getColorPalettes. Returns null when there are no
        // default names or loading fails, since randomizeTemplate returns early on null.
        List<String> randomNames = getRandomTemplateNames();
        if (randomNames != null && randomNames.size() != 0) {
            String randomTemplateName = randomNames.remove(RandomUtils.randomInt(0, randomNames.size() - 1));
            // 删除一个随机模板后，更新本地的缓存数据
            String newTemplateNamesJson = JsonUtil.serialize(randomNames);
            String randomFilePath = new File(getTempDir(), "random_default_template.json").getAbsolutePath();
            AssetUtils2.writeFile(newTemplateNamesJson, randomFilePath);
            // 从随机list里取
            return loadRandomTemplate(randomTemplateName);

        } else {
            List<String> templateNames = getDefaultTemplateNames();
            if (templateNames == null || templateNames.size() == 0) {
                return null;
            }
            String randomTemplateName = templateNames.get(RandomUtils.randomInt(0, templateNames.size() - 1));

            P5JSTemplate randomTemplate = loadTemplate(randomTemplateName);
            // 进行随机化任务
            List<List<String>> randomColorPalettes = getColorPalettes(randomTemplate);
            randomizeTemplate(randomTemplate, randomColorPalettes);
            return randomTemplate;
        }
    }

    /**
     * 获取所有色板组合
     */
    public List<List<String>> getColorPalettes(P5JSTemplate template) {
        // Copies each default palette and repeats it until it has at least as many entries as the
        // template has colors, e.g. a three-color palette for a five-color template becomes six
        // entries. Returns an empty list when there are no palettes or no template colors,
        // including for a null template, and randomizeTemplate then leaves colors alone.
        List<List<String>> randomPaletteColors = new ArrayList<>();
        List<List<String>> colorPalettes = getDefaultColors();
        List<Integer> templateColors = getTemplateColorInts(template, true);

        if (colorPalettes.size() > 0 && templateColors.size() > 0) {
            for (List<String> palette : colorPalettes) {
                List<String> productPalette = new ArrayList<>(palette);
                while (productPalette.size() < templateColors.size()) {
                    productPalette.addAll(palette);
                }
                randomPaletteColors.add(productPalette);
            }
        }

        return randomPaletteColors;
    }

    /**
     * 加载指定名称的随机模板
     */
    public P5JSTemplate loadRandomTemplate(String fileName) {
        // Reads from the random_template asset folder; a parse failure is printed and gives null.
        String vipParamsJson = AssetUtils2.readAsset("unidream/p5js/random_template/" + fileName);
        try {
            P5JSTemplate newTemplate = JsonUtil.readValue(vipParamsJson, new TypeReference<P5JSTemplate>() {
            });
            return newTemplate;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拿模板名称 加载指定名称的默认模板
     */
    public P5JSTemplate loadTemplate(String fileName) {

        // Same as loadRandomTemplate but from the unidream/template asset folder used for default
        // template names.
        String vipParamsJson = AssetUtils2.readAsset("unidream/template/" + fileName);
        try {
            P5JSTemplate newTemplate = JsonUtil.readValue(vipParamsJson, new TypeReference<P5JSTemplate>() {
            });
            return newTemplate;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拿file路径得到文件加载为模板
     */
    public P5JSTemplate loadTemplateFromPath(String filePath) {
        // Same parsing as loadTemplate, but the JSON is read from a file-system path instead of
        // assets.
        String paramsJson = AssetUtils2.readFile(filePath);
        try {
            P5JSTemplate newTemplate = JsonUtil.readValue(paramsJson, new TypeReference<P5JSTemplate>() {
            });
            return newTemplate;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //--------------------------------导出相关------------------------------

    public static int getTotalFrameCount(String quality, int duration) {
        // Example: "High" for 3 seconds gives 30 × 3 = 90 frames, and "Medium" for 3 seconds gives
        // 15 × 3 = 45.
        return getFrameRate(quality) * duration;
    }

    public static int getFrameRate(String quality) {
        // Any quality other than "High", including null, records at 15 frames per second.
        int frameRate = "High".equals(quality) ? 30 : 15;    // 录制帧率
        return frameRate;
    }

    public static int getImageSize(String quality) {
        // "Medium" gives 512, "High" 1000 and any other value 320 pixels.
        int imageSize = "Medium".equals(quality) ? 512 : "High".equals(quality) ? 1000 : 320;    // 画面输出尺寸
        return imageSize;
    }

    public static int getPreviewSize(String quality) {
        // Returns the same value as getImageSize for every quality, so the fitting box in
        // exportGifWithScale is always square.
        int imageSize = "Medium".equals(quality) ? 512 : "High".equals(quality) ? 1000 : 320;    // 画面输出尺寸
        return imageSize;
    }


    /**
     * Static counter used as the next frame number in saveFrameBitmap; resetSavedFrameCount must
     * run before a new recording so frames start at p5jsSaveTemp0.jpg, which loadFrameBitmap and
     * the GIF export read.
     */
    public static int savedFrameCount = 0;

    public static void resetSavedFrameCount() {
        savedFrameCount = 0;
    }

    /**
     * 保存一帧
     */
    public static void saveFrameBitmap(Bitmap bitmap) {
        // The file name uses the current counter, which advances only after a successful save, so
        // a failed save is overwritten by the next frame and numbering has no gaps. Frames are
        // JPEG at quality 100.
        File targetFile = new File(getSaveResDir(), "p5jsSaveTemp" + savedFrameCount + ".jpg");
        // 保存
        boolean saveCompleted = FileUtils.saveBitmap(bitmap, targetFile.getAbsolutePath(), 100, Bitmap.CompressFormat.JPEG);
        if (saveCompleted) {
            savedFrameCount++;
            Log.e("P5JSTemplateManager", "saveP5jsBitmap: " + savedFrameCount + "  path: " + targetFile.getAbsolutePath());
        }

    }

    // 保存的临时帧路径
    public static String getTempFramePath(int frameIndex) {
        // Must match the naming in saveFrameBitmap so that index i addresses the i-th saved frame.
        return new File(getSaveResDir(), "p5jsSaveTemp" + frameIndex + ".jpg").getAbsolutePath();
    }

    public static String getFirstFramePath() {
        return getTempFramePath(0);
    }

    /**
     * 加载第一帧作为画面输出
     */
    public static Bitmap loadFrameBitmap() {
        String framePath = getFirstFramePath();
        // 解码时限制最大尺寸
        return BitmapUtils.decodeFile(framePath, 2000, 2000);
    }

    /**
     * 动态录制
     */
    public static void exportMp4(Activity activity,
                                 float speedScale,
                                 String renderCode,
                                 int width, int height,
                                 ViewGroup viewGroup,
                                 boolean includeAudio, boolean needWM,
                                 ResultCallback<String> listener) {

        // A one-element array lets the lambdas, which may only capture effectively final locals,
        // set and read the cancel flag from both the UI and the background thread.
        boolean[] isCanceled = {false};

        ExportingDialog exportingDialog = new ExportingDialog(activity, "Exporting");
        // Cancel before the export task exists releases the export WebView, closes the dialog and
        // reports "" at once; the background work sees the flag only after saveTemplateResource
        // returns.
        exportingDialog.setListener(() -> {
            isCanceled[0] = true;
            P5JSExportManager.getInstance().releaseWebView();
            exportingDialog.dismiss();
            if (listener != null) {
                listener.accept("");
            }
        });
        exportingDialog.show();

        ThreadUtils.runBackground(() -> {
            // baseWidth and baseHeight come from P5JSExportManager and are only the render size
            // given to saveTemplateResource; exportGenerativeArt gets the original width and
            // height.
            int baseWidth = P5JSExportManager.getInstance().getBaseResolution(width, speedScale);
            int baseHeight = P5JSExportManager.getInstance().scaleDimension(width, speedScale);

            // 0 将模板资源保存到本地
            P5JSExportManager.getInstance().saveTemplateResource(renderCode, viewGroup, baseWidth, baseHeight);
            // The user was already given "" by the cancel listener, so only the dialog is closed
            // here.
            if (isCanceled[0]) {
                ThreadUtils.runOnUIThread(() -> {
                    exportingDialog.dismiss();
                });
                return;
            }
            // exportGenerativeArt returns a task whose result arrives in onEnd; dialog and
            // callback work there is posted to the UI thread.
            ExportTask exportTask = P5JSExportManager
                    .getInstance()
                    .exportGenerativeArt(speedScale, width, height, includeAudio, needWM,
                            new ExportListener() {
                                @Override
                                public void onProgress(long compoundPositionUs, long clipPositionUs) {

                                }

                                @Override
                                public void onEnd(ExportInfo exportInfo, ExportResult result, Uri exportPath) {
                                    // resultCode 1000 is taken as success: the output is copied to
                                    // DCIM under the current milliseconds with an .mp4 suffix, the
                                    // temp file is deleted, and a media scanner broadcast adds it
                                    // to the media store before the callback gets the path. Any
                                    // other code reports "".
                                    if (result.resultCode == 1000) {
                                        String targetMp4File = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + ".mp4";
                                        FileUtils.copyFile(exportInfo.outputPath, targetMp4File);
                                        FileUtils.deleteFile(exportInfo.outputPath);
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + targetMp4File)));
                                        ThreadUtils.runOnUIThread(() -> {
                                            exportingDialog.dismiss();
                                            if (listener != null) {
                                                listener.accept(targetMp4File);
                                            }
                                        });
                                    } else {
                                        ThreadUtils.runOnUIThread(() -> {
                                            exportingDialog.dismiss();
                                            if (listener != null) {
                                                listener.accept("");
                                            }
                                        });
                                    }
                                }
                            });
            // Once the task exists, this listener replaces the earlier one: cancel now stops the
            // encoder task, sets the flag and reports "" immediately.
            exportingDialog.setListener(() -> {
                exportTask.cancel();
                isCanceled[0] = true;
                exportingDialog.animateDismiss();
                if (listener != null) {
                    listener.accept("");
                }
            });
        });
    }

    public static void exportMp4Scaled(Activity activity,
                                       String renderCode,
                                       int width, int height,
                                       ViewGroup viewGroup,
                                       boolean includeAudio, boolean needWM,
                                       ResultCallback<String> listener) {
        // Fixed speedScale of 1.0f.
        exportMp4(activity, 1.0f, renderCode, width, height, viewGroup, includeAudio, needWM, listener);
    }

    public static void exportMp4Default(Activity activity,
                                        float speedScale,
                                        String renderCode,
                                        int width, int height,
                                        ViewGroup viewGroup,
                                        boolean needWM, ResultCallback<String> listener) {
        // Same as exportMp4 with audio turned off.
        exportMp4(activity, speedScale, renderCode, width, height, viewGroup, false, needWM, listener);
    }

    /**
     * 动态模板导出mp4
     */
    public static void exportMp4FromTemplate(Activity activity,
                                             P5JSTemplate template,
                                             int width, int height,
                                             ViewGroup viewGroup,
                                             boolean includeAudio,
                                             boolean needWM,
                                             ResultCallback<String> listener) {
        // Template export always uses a 1080 by 1080 canvas and 90 recorded frames; width and
        // height only reach the export step.
        String html = P5JsTemplateManager.getInstance()
                .buildHtmlWithFrame(template, 1080, 1080, 90, true, true);

        exportMp4Scaled(activity, html, width, height, viewGroup, includeAudio, needWM, listener);
    }

    public static void exportMp4FromTemplateDefault(Activity activity,
                                                    P5JSTemplate template,
                                                    int width, int height,
                                                    ViewGroup viewGroup,
                                                    boolean needWM, ResultCallback<String> listener) {
        // Same as exportMp4FromTemplate with audio turned off.
        exportMp4FromTemplate(activity, template, width, height, viewGroup, false, needWM, listener);
    }


    /**
     * 按画幅比例导出GIF
     */
    public static void exportGifWithScale(Activity activity,
                                          float speedScale,
                                          String renderCode,
                                          String quality,
                                          int durationSec,
                                          ViewGroup viewGroup,
                                          boolean needDither,
                                          boolean needWM,
                                          ResultCallback<String> listener) {
        // Same cancel flag and dialog pattern as exportMp4, with the first listener kept for the
        // whole export.
        boolean[] isCanceled = {false};

        ExportingDialog exportingDialog = new ExportingDialog(activity, "Exporting");
        exportingDialog.setListener(() -> {
            isCanceled[0] = true;
            P5JSExportManager.getInstance().releaseWebView();
            exportingDialog.dismiss();
            if (listener != null) {
                listener.accept("");
            }
        });
        exportingDialog.show();

        ThreadUtils.runBackground(() -> {
            // 1 先确定帧尺寸
            int totalFrameCount = getTotalFrameCount(quality, durationSec);
            int outputSize = getImageSize(quality);

            int previewSize = getPreviewSize(quality);
            // 1.2 根据画幅和比例，直接指定当前需要录制的尺寸
            float speedWidth = (float) outputSize;
            float speedHeight = (float) previewSize;

            float recordWidth;
            float recordHeight;

            // Fits aspect ratio speedScale (width over height) inside the box. For "Medium" with
            // speedScale 0.5, 0.5 < 1, so height is 512 and width 256; with speedScale 2, width is
            // 512 and height 256.
            if (speedScale < speedWidth / speedHeight) {
                // 通过高来限定宽
                recordHeight = speedHeight;
                recordWidth = recordHeight * speedScale;
            } else {
                // 通过宽来限定高
                recordWidth = speedWidth;
                recordHeight = recordWidth / speedScale;
            }

            // Truncated to ints; the same pair goes to saveTemplateResource and to GifEncoder.
            int webviewWidth = (int) recordWidth;
            int webviewHeight = (int) recordHeight;

            P5JSExportManager.getInstance().saveTemplateResource(renderCode, viewGroup, webviewWidth, webviewHeight);
            if (isCanceled[0]) {
                ThreadUtils.runOnUIThread(() -> {
                    exportingDialog.dismiss();
                });
                return;
            }

            // The GIF is encoded into the temp dir under the current milliseconds, then copied to
            // DCIM and the temp copy deleted.
            String gifTempPath = P5JsTemplateManager.getTempDir() + "AI_Generative_Art-" + System.currentTimeMillis() + ".gif";
            try {
                List<String> paths = new ArrayList<>();
                // Paths for frames 0 to totalFrameCount - 1 are built from the expected count, not
                // from files found on disk, so saveTemplateResource must have written that many
                // frames.
                for (int i = 0; i < totalFrameCount; i++) {
                    String resTempPath = getTempFramePath(i);
                    paths.add(resTempPath);
                }
                GifEncoder.encode(gifTempPath, paths, getFrameRate(quality), webviewWidth, webviewHeight, needDither, needWM);
            } catch (Exception exception) {
                exception.printStackTrace();
                ThreadUtils.runOnUIThread(() -> {
                    exportingDialog.dismiss();
                    // On an encoding error "" is reported only if the user has not canceled,
                    // because the cancel listener already reported in that case.
                    if (!isCanceled[0] && listener != null) {
                        listener.accept("");
                    }
                });
                return;
            }
            // Second cancel check after encoding, so a cancel during encoding skips the copy to
            // DCIM.
            if (isCanceled[0]) {
                ThreadUtils.runOnUIThread(() -> {
                    exportingDialog.dismiss();
                });
                return;
            }

            String targetGifPath = StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + ".gif";
            FileUtils.copyFile(gifTempPath, targetGifPath);
            FileUtils.deleteFile(gifTempPath);
            // 更新媒体库
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + targetGifPath)));
            ThreadUtils.runOnUIThread(() -> {
                isCanceled[0] = true;
                exportingDialog.animateDismiss();
                if (listener != null) {
                    listener.accept(targetGifPath);
                }
            });
        });
    }

    /**
     * Same as exportGifWithScale without dithering.
     */
    public static void exportGifDefault(Activity activity,
                                        float speedScale,
                                        String renderCode,
                                        String quality,
                                        int durationSec,
                                        ViewGroup viewGroup,
                                        boolean needWM,
                                        ResultCallback<String> listener) {
        exportGifWithScale(activity, speedScale, renderCode, quality, durationSec, viewGroup, false, needWM, listener);
    }

    /**
     * 以 1:1 比例创建gif文件
     */
    public static void exportGifWithQuality(Activity activity,
                                            String renderCode,
                                            String quality,
                                            int durationSec,
                                            ViewGroup viewGroup,
                                            boolean needDither,
                                            boolean needWM,
                                            ResultCallback<String> listener) {
        // Fixed speedScale of 1.0f, giving square frames.
        exportGifWithScale(activity, 1.0f, renderCode, quality, durationSec, viewGroup, needDither, needWM, listener);
    }


    /**
     * 由模板生成GIF
     */
    public static void exportGifFromTemplate(Activity activity,
                                             P5JSTemplate template,
                                             String quality,
                                             int durationSec,
                                             ViewGroup viewGroup,
                                             boolean needDither,
                                             boolean needWM,
                                             ResultCallback<String> listener) {

        // The template canvas is outputSize by previewSize, which are equal for every quality, and
        // records totalFrameCount frames with recording turned on.
        int totalFrameCount = getTotalFrameCount(quality, durationSec);

        int outputSize = getImageSize(quality);
        int previewSize = getPreviewSize(quality);

        String renderCode = P5JsTemplateManager.getInstance()
                .buildHtmlWithFrame(template, outputSize, previewSize, totalFrameCount, true, true);


        exportGifWithQuality(activity, renderCode, quality, durationSec, viewGroup, needDither, needWM, listener);
    }

    public static void exportGifFromTemplateDefault(Activity activity,
                                                    P5JSTemplate template,
                                                    String quality,
                                                    int durationSec,
                                                    ViewGroup viewGroup,
                                                    boolean needWM,
                                                    ResultCallback<String> listener) {
        // Same as exportGifFromTemplate without dithering.
        exportGifFromTemplate(activity, template, quality, durationSec, viewGroup, false, needWM, listener);
    }

    /**
     * 导出png 模板 图片处理
     */
    public static void exportPngImage(Activity activity,
                                      String renderCode,
                                      int outputImageWidth,
                                      int outputImageHeight,
                                      ViewGroup viewGroup,
                                      boolean needWM,
                                      boolean rescale,
                                      boolean savePrePath,
                                      ResultCallback<String> listener) {

        // Same cancel flag and dialog pattern as exportMp4.
        boolean[] isCanceled = {false};

        ExportingDialog exportingDialog = new ExportingDialog(activity, "Exporting");
        exportingDialog.setListener(() -> {
            isCanceled[0] = true;
            P5JSExportManager.getInstance().releaseWebView();
            exportingDialog.dismiss();
            if (listener != null) {
                listener.accept("");
            }
        });
        exportingDialog.show();
        ThreadUtils.runBackground(() -> {

            // 0 渲染脚本
            P5JSExportManager.getInstance().saveTemplateResource(renderCode, viewGroup, outputImageWidth, outputImageHeight);


            // The default target is DCIM; with savePrePath the PNG goes into the temp dir instead,
            // joined with File.separator.
            final String resPathText =
                    StoragePaths.getInstance().getDcimDir() + System.currentTimeMillis() + ".png";
            String path = resPathText;
            if (savePrePath) {
                String rendertime = "AI_Generative_Art-" + System.currentTimeMillis() + ".png";
                path = P5JsTemplateManager.getTempDir() + File.separator + rendertime;
            }

            // 进行处理
            boolean[] saved = {false};
            Bitmap bitmap = loadFrameBitmap();
            // The PreviewImageRenderer step runs only when needWM is set and a frame was loaded,
            // before cropping.
            if (needWM && bitmap != null) {
                bitmap = PreviewImageRenderer.renderPreview(bitmap, outputImageWidth, outputImageHeight);
            }
            if (bitmap != null && !bitmap.isRecycled()) {

                // Crops to the target aspect ratio and then scales to the exact size; e.g. a 1000
                // by 1000 frame for 1080 by 1920 output is cropped to ratio 0.5625 before scaling.
                // The source is recycled only when scale returned a different bitmap.
                Bitmap cropBitmap = BitmapUtils.cropByRatio(bitmap, (float) outputImageWidth / outputImageHeight, false);
                Bitmap scaleBitmap = BitmapUtils.scale(cropBitmap, outputImageWidth, outputImageHeight, true);
                if (scaleBitmap != bitmap) {
                    bitmap.recycle();
                }

                // On cancel the scaled bitmap is freed and no callback runs here, since the cancel
                // listener already reported "".
                if (isCanceled[0]) {
                    if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                        scaleBitmap.recycle();
                    }
                    return;
                }
                if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                    Bitmap canvasBitmap = scaleBitmap;
                    // With rescale, the scaled bitmap goes through BitmapUtils.transformBitmap
                    // with argument 0 before saving.
                    if (rescale) {
                        canvasBitmap = BitmapUtils.transformBitmap(scaleBitmap, 0);
                    }
                    // 保存图片
                    saved[0] = FileUtils.saveBitmap(canvasBitmap, path, 100, Bitmap.CompressFormat.PNG);
                    // The media scanner broadcast is sent whether or not the save succeeded.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)));
                    canvasBitmap.recycle();
                }
            }

            // "" when nothing was saved, including when frame 0 could not be loaded.
            String finalPath = saved[0] ? path : "";
            ThreadUtils.runOnUIThread(() -> {
                exportingDialog.dismiss();
                if (listener != null) {
                    listener.accept(finalPath);
                }
            });

        });
    }

    public static void exportPngDefault(Activity activity,
                                        String renderCode,
                                        int outputImageWidth,
                                        int outputImageHeight,
                                        ViewGroup viewGroup,
                                        boolean rescale,
                                        boolean savePrePath,
                                        ResultCallback<String> listener) {
        // Same as exportPngImage without the watermark step.
        exportPngImage(activity, renderCode, outputImageWidth, outputImageHeight, viewGroup, false, rescale, savePrePath, listener);
    }

    /**
     * 模板生成 png
     */
    public static void exportPngFromTemplate(Activity activity,
                                             P5JSTemplate template,
                                             int outputImageWidth,
                                             int outputImageHeight,
                                             ViewGroup viewGroup,
                                             boolean needWM,
                                             boolean rescale,
                                             boolean savePrePath,
                                             ResultCallback<String> listener) {

        // For a still, totalFrameCount is 0 and recordExport is false, so the header uses the
        // template's exportImageFrameIndex with totalRecordFrame 0.
        String html = P5JsTemplateManager.getInstance()
                .buildHtmlWithFrame(template, outputImageWidth, outputImageHeight, 0, true, false);
        exportPngImage(activity, html, outputImageWidth, outputImageHeight, viewGroup, needWM, rescale, savePrePath, listener);
    }

    public static void exportPngFromTemplateDefault(Activity activity,
                                                    P5JSTemplate template,
                                                    int outputImageWidth,
                                                    int outputImageHeight,
                                                    ViewGroup viewGroup,
                                                    boolean rescale,
                                                    boolean savePrePath,
                                                    ResultCallback<String> listener) {
        // Same as exportPngFromTemplate without the watermark step.
        exportPngFromTemplate(activity, template, outputImageWidth, outputImageHeight, viewGroup, false, rescale, savePrePath, listener);
    }
}
