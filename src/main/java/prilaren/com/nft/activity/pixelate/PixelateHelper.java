/*
 * Builds a palette-reduced pixel-art bitmap with OpenCV. createPixelatedBitmap fits a Gaussian
 * mixture to the colours of a small copy of the image and uses the cluster means as the palette.
 * It then shrinks a larger copy in divide-by-three steps through downsampleBlocks, which averages
 * blocks weighted by computeEdgeMap's edge strength. Finally it paints each visible pixel with its
 * most probable palette colour and scales the result. Bad input or a failed step gives null.
 */
package prilaren.com.nft.activity.pixelate;

import android.graphics.Bitmap;

import java.util.Vector;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.core.TermCriteria;
import org.opencv.imgproc.Imgproc;
import org.opencv.ml.EM;

public class PixelateHelper {

    /**
     * As used here, blocksX is the palette size, blocksY the number of divide-by-three steps,
     * mBlock_w by mBlock_h the pixel grid of the art, and w by h the size of the returned bitmap.
     */
    public static Bitmap createPixelatedBitmap(Bitmap srcBitmap, int blocksX, int blocksY, int mBlock_w, int mBlock_h, int w, int h){
        if(srcBitmap == null || srcBitmap.isRecycled())
            return null;

        if(mBlock_w<=0||mBlock_h<=0){
            return null;
        }

        if(w<=0||h<=0){
            return null;
        }

        Mat srcMat = new Mat(); // srcRGBA
        Utils.bitmapToMat(srcBitmap, srcMat, false);

        final int maxWH = 256;
        final int src_w = srcBitmap.getWidth();
        final int src_h = srcBitmap.getHeight();
        int resize_w = src_w;
        int resize_h = src_h;
        // Fits the longer side to 256 and keeps the aspect ratio. For example, 1024x768 becomes
        // 256x192, and a square image passes both checks and ends at 256x256.
        if(src_w >= src_h && src_w > maxWH) {
            resize_w = maxWH;
            resize_h = (int) Math.round(maxWH * (src_h + 0d) / src_w);
        }

        if(src_h >= src_w && src_h > maxWH) {
            resize_h = maxWH;
            resize_w = (int) Math.round(maxWH * (src_w + 0d) / src_h);
        }

        Mat resizedRGBA = new Mat();
        Imgproc.resize(srcMat, resizedRGBA,
                new Size(resize_w, resize_h));
        resizedRGBA.convertTo(resizedRGBA, CvType.CV_64FC4, 1 / 255.0);

        Vector<RgbSample> vcRgbSample = new Vector<>();
        for(int row=0;row<resizedRGBA.rows();row++) {
            for(int col=0;col<resizedRGBA.cols();col++) {
                double[] rgba = resizedRGBA.get(row,col);
                // Only pixels with some opacity feed the palette, so transparent areas don't pull
                // a cluster toward their hidden colour.
                if(rgba[3] > 0)
                    vcRgbSample.add(new RgbSample(rgba[0],rgba[1],rgba[2]));
            }
        }

        Mat samples = new Mat(vcRgbSample.size(),3, CvType.CV_64FC1); // RGB
        for(int index=0;index<vcRgbSample.size();index++) {
            double[] rgb = vcRgbSample.get(index).getRgb();
            samples.put(index, 0, rgb[0]);
            samples.put(index, 1, rgb[1]);
            samples.put(index, 2, rgb[2]);
        }

        TermCriteria criteria = new TermCriteria(
                3, // type
                256, // iterations
                1 / 256.0 ); // epsilon

        EM clusterer = EM.create();
        clusterer.setClustersNumber(blocksX);
        // Each cluster gets a diagonal covariance. Training stops after 128 iterations or when the
        // change drops below 0.1.
        clusterer.setCovarianceMatrixType(1);
        clusterer.setTermCriteria(new TermCriteria(3, 128, 0.1));
        clusterer.trainEM(samples);

        // create palette3D (Mat)
        Mat means = clusterer.getMeans();
        // Row i holds the mean colour of cluster i. Converting with scale 255 maps the 0..1 means
        // back to 8-bit values and saturates anything outside that range.
        Mat pallette = new Mat(blocksX, 1, CvType.CV_64FC3); // RGBA
        for(int clusterIndex = 0; clusterIndex < blocksX; clusterIndex++)
            pallette.put(clusterIndex, 0,
                    means.get(clusterIndex,0)[0],
                    means.get(clusterIndex,1)[0],
                    means.get(clusterIndex,2)[0]);

        pallette.convertTo(pallette, CvType.CV_8UC3, 255);

        // The size is a multiple of 3 to the power blocksY, so each divide-by-three step leaves
        // whole pixels. For example, mBlock_w 4 and blocksY 2 give 36 columns, then 12, then 4.
        int scaledWidth = (int) (mBlock_w * Math.pow(3, blocksY));
        int scaledHeight = (int) (mBlock_h * Math.pow(3, blocksY));

        Mat scaledRGBA = new Mat();
        Imgproc.resize(srcMat, scaledRGBA,
                new Size(scaledWidth, scaledHeight), 0, 0, 3);
        // convertTo takes only the depth from the type, so the Mat stays four-channel and rgba[3]
        // can still be read below.
        scaledRGBA.convertTo(scaledRGBA, CvType.CV_64FC3, 1 / 255.0);

        for(int i=0; i<blocksY; i++) {
            scaledRGBA = downsampleBlocks(scaledRGBA, 3);
            if(scaledRGBA==null){
                return null;
            }
        }

        Mat rpixelRGBA = new Mat(scaledRGBA.rows(), scaledRGBA.cols(), CvType.CV_8UC4); // end result
        Mat rgbMat = new Mat(1,3, CvType.CV_64FC1); // RGB
        Mat probsMat = new Mat();
        for(int row=0;row<scaledRGBA.rows();row++)
        {
            for(int col=0;col<scaledRGBA.cols();col++)
            {
                double[] rgba = scaledRGBA.get(row,col);

                // A visible pixel gets the colour of its most probable cluster, and predict2
                // returns that component index in its second element. A fully transparent pixel
                // keeps its own channels.
                if(rgba[3]>0){
                    rgbMat.put(0, 0, rgba[0]);
                    rgbMat.put(0, 1, rgba[1]);
                    rgbMat.put(0, 2, rgba[2]);

                    // query nearest cluster center
                    double[] probs = clusterer.predict2(rgbMat, probsMat);
                    int clusterIndex = (int)Math.round(probs[1]);

                    double[] color = pallette.get(clusterIndex, 0);
                    rpixelRGBA.put(row, col,
                            color[0], color[1],color[2], Math.round(rgba[3] * 255));
                }else{
                    rpixelRGBA.put(row, col,
                            Math.round(rgba[0]*255), Math.round(rgba[1]*255),
                            Math.round(rgba[2]*255), Math.round(rgba[3]*255));
                }
            }
        }

        rgbMat.release();
        probsMat.release();

        // Area interpolation scales the mBlock_w by mBlock_h art up to w by h, with scaledRGBA
        // reused as the destination.
        Imgproc.resize(rpixelRGBA, scaledRGBA, new Size(w, h), 0, 0, 3);

        Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(scaledRGBA, bitmap);

        return bitmap;
    }


    /**
     * Shrinks an image by blocksize each way, so each output pixel is an edge-weighted average of
     * its block. It returns null for an empty Mat, a type other than 1, 3 or 4 channel double, or
     * sides not divisible by blocksize.
     */
    private static Mat downsampleBlocks(Mat srcRGBA, int blocksize){
        if(srcRGBA==null || srcRGBA.empty()){
            return null;
        }
        if(srcRGBA.type() != CvType.CV_64FC3 && srcRGBA.type() != CvType.CV_64FC4 && srcRGBA.type() != CvType.CV_64FC1)
            return null;

        if(srcRGBA.rows() % blocksize != 0 || srcRGBA.cols() % blocksize != 0){
            return null;
        }

        Vector<Mat> channels = new Vector<>();

        // divide the image to RGBA channels
        Core.split(srcRGBA, channels);

        // Only the first three channels are edge-averaged. A fourth, alpha channel stays full size
        // here and is resized afterwards.
        for(int channel = 0; channel < channels.size() && channel < 3; channel++)
        {
            Mat srcChannel = channels.get(channel);

            Mat edgeMap = computeEdgeMap(srcChannel, blocksize);
            if(edgeMap==null){
                return null;
            }

            // The weights are the edge map plus 1e-8. The small constant keeps the block sum above
            // zero, so a flat block with no edges gets equal weights and reduces to its plain
            // mean.
            Mat invEdgeMap =  new Mat();
            Core.addWeighted(edgeMap,
                    1, edgeMap,
                    0, 1e-8,
                    invEdgeMap);

            Mat edgeWeightedImage = new Mat();
            Core.multiply(srcChannel, invEdgeMap, edgeWeightedImage);

            Mat resultImage = new Mat(srcChannel.rows()/blocksize, srcChannel.cols()/blocksize, srcChannel.type());
            for(int r=0;r<resultImage.rows();r++)
            {
                for(int c=0;c<resultImage.cols();c++)
                {
                    double sum_x2 = 0; double sum_x = 0;
                    for(int y=0;y<blocksize;y++) {
                        for(int x=0;x<blocksize;x++) {
                            // accumulate the edge-weighted sums of the block
                            sum_x2 += edgeWeightedImage.get(r*blocksize+y,c*blocksize+x)[0];
                            sum_x += invEdgeMap.get(r*blocksize+y,c*blocksize+x)[0];
                        }
                    }
                    // This is a weighted mean: the sum of pixel times weight over the sum of
                    // weights, so pixels on strong edges dominate the block's value.
                    resultImage.put(r,c, sum_x2/sum_x);
                }
            }
            channels.set(channel, resultImage);
        }

        Mat result = new Mat();

        // Core.merge needs equal sizes, so the untouched alpha channel is resized to the reduced
        // colour size.
        if(channels.size() == 4){
            Imgproc.resize(channels.get(3), channels.get(3), new Size(
                    channels.get(0).cols(), channels.get(0).rows()
            ));
        }

        Core.merge(channels, result);

        return result;
    }

    /**
     * Returns the Sobel gradient magnitude of a single-channel float image, scaled by a fixed
     * factor, or null for other inputs. radius is the Sobel kernel size, so it must be 1, 3, 5 or
     * 7.
     */
    private static Mat computeEdgeMap(Mat srcGrayscale, int radius){
        if(srcGrayscale==null || srcGrayscale.empty()){
            return null;
        }
        if(srcGrayscale.type() != CvType.CV_64FC1 && srcGrayscale.type() != CvType.CV_32FC1)
            return null;

        Mat dx = new Mat();
        Mat dy = new Mat();

        Imgproc.Sobel(srcGrayscale, dx,
                srcGrayscale.type(),
                1, 0,
                radius, 1, 0, 1);

        Imgproc.Sobel(srcGrayscale, dy,
                srcGrayscale.type(),
                0, 1,
                radius, 1, 0, 1);

        Mat edgemap = new Mat();
        Core.magnitude(dx, dy, edgemap);

        Mat result = new Mat();
        Core.addWeighted(edgemap, 0.1764705882352941, edgemap, 0, 0, result);

        return result;
    }


}
