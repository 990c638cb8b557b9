/*
 * Captures one edit as two maps of parameter values: paramMap from the current template and
 * lastParamMap from the previous one, both built by the same rule so they match key for key. The
 * random-params op takes the seed, every non-colour param and the colour list; the colours op
 * takes only the colour list; any other editType takes the params whose own editType equals it.
 */
package prilaren.com.nft.bean.unidream;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.p5js.P5JsTemplateManager;

public class AiAbstractEditBaseOp {
    public static final int OP_RANDOM_PARAMS_OP = -1;
    public static final int OP_COLORS_OP = -2;
    public static final int OP_ITEM_OP = -3;

    public int editType;

    public Map<String,Object> paramMap;
    public Map<String,Object> lastParamMap;

    public AiAbstractEditBaseOp(P5JSTemplate template,P5JSTemplate lastTemplate,int editType){
        Log.e("qwe123456", "AiAbstractEditBaseOp: "+template +"  "+lastTemplate);
        this.editType = editType;
        paramMap = new HashMap<>();
        // Keys are put in order, so a param named "seed" would replace the seed entry, and the
        // final "colors" put replaces any param with that name.
        if(editType == OP_RANDOM_PARAMS_OP) {
            paramMap.put("seed",template.randomSeed);
            for (P5JSTemplate.P5JSTemplateElement param : template.params) {
                if(!param.isColorType())
                    paramMap.put(param.paramName,param.value);
            }
            paramMap.put("colors", P5JsTemplateManager.getTemplateColorStrings(template));
        }else if(editType == OP_COLORS_OP){
            paramMap.put("colors",P5JsTemplateManager.getTemplateColorStrings(template));
        }else{
            // For example, with editType 2 and params a (editType 2) and b (editType 1), the map
            // becomes {a: a.value}; for duplicate names, the last value wins.
            for(P5JSTemplate.P5JSTemplateElement param:template.params){
                if(param.editType == editType)
                    paramMap.put(param.paramName,param.value);
            }
        }

        // lastTemplate is read the same way as template, so neither may be null.
        this.lastParamMap = new HashMap<>();
        if(editType == OP_RANDOM_PARAMS_OP){
            lastParamMap.put("seed",lastTemplate.randomSeed);
            for(P5JSTemplate.P5JSTemplateElement param:lastTemplate.params){
                if(!param.isColorType())
                    lastParamMap.put(param.paramName,param.value);
            }
            lastParamMap.put("colors",P5JsTemplateManager.getTemplateColorStrings(lastTemplate));
        }else if(editType == OP_COLORS_OP){
            lastParamMap.put("colors",P5JsTemplateManager.getTemplateColorStrings(lastTemplate));
        }else{
            for(P5JSTemplate.P5JSTemplateElement param:lastTemplate.params){
                if(param.editType == editType)
                    lastParamMap.put(param.paramName,param.value);
            }
        }
    }

    @Override
    public String toString() {
        return "AiAbstractEditBaseOp{" +
                "editType=" + editType +
                ", lastParamMap=" + lastParamMap +
                ", paramMap=" + paramMap +
                '}';
    }
}
