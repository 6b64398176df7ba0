/*
 * Records analytics events around methods that carry the DataCollector annotation. The aspect lets
 * the target method run first, then builds the key page + match rule + method from the annotation
 * and looks it up in NCMediator's data map to get a point code. If the code holds the match rule
 * after its first character, the code is split into an event code and a type part, where "page"
 * means a Page message and anything else means an Operation message; otherwise the whole code is
 * sent as an Operation. Each message goes to NCMediator.onEvent with a Context taken from the
 * Activity or Fragment that owns the call.
 */
package com.dravotix.android.messagecollector.aop;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dravotix.android.logging.LogManager;
import com.dravotix.android.messagecollector.NCMediator;
import com.dravotix.android.messagecollector.NCMessage;
import com.dravotix.android.messagecollector.NCType;
import com.dravotix.android.messagecollector.aop.annotation.DataCollector;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.Map;

/**
 * 埋点切面
 * 1.使用自定义的注解了的方法
 *
 */
@Aspect
public class NigraAspect {

    /**
     * 业务埋点
     */
    private static final String POINTCUT_CONTROLLER =
            "execution(* *.*(..)) && @annotation(dc)";
    /**
     * Fetched from NCMediator.shareInstance() on the first advised call that gets past the
     * annotation check, then reused; getDescByCode depends on it being set by then.
     */
    private NCMediator ncMediator;

    @Pointcut(POINTCUT_CONTROLLER)
    public void pointcutController(DataCollector dc) {
    }

    @Around("pointcutController(dc)")
    public Object recordMediator(ProceedingJoinPoint point,DataCollector dc) throws Throwable {
        // The target runs before any collection, so an exception from it propagates and nothing is
        // recorded; its return value is passed back unchanged on every later exit.
        Object result = point.proceed();
        MethodSignature signature = (MethodSignature) point.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();

        // Both attributes default to "", so an annotation that leaves out either one records
        // nothing.
        if (TextUtils.isEmpty(dc.method()) || TextUtils.isEmpty(dc.page())) {
            return result;
        }

        String page = dc.page();
        String method = dc.method();
        LogManager.debug("DataCollection", "切入点：page:" + page + " method:" + method);
        if(ncMediator==null)
            ncMediator = NCMediator.shareInstance();

        if(ncMediator.getDataMap()==null){
            return result;
        }

        Map<String,String> dataMap = ncMediator.getDataMap();

        // With a match rule of "#", page "Home" and method "login", the lookup key is
        // "Home#login"; an unknown key records nothing.
        if(!dataMap.containsKey(page+ncMediator.getMatchRule()+method))
            return result;

        String code = dataMap.get(page+ncMediator.getMatchRule()+method);

        String logStr = page + " 中的 " + method + "方法， 对应点： " + code;

        Context context = getContext(point.getThis());
        if(context == null){
            LogManager.getInstance().getLogger("DataCollection").debug("数据点："+code+"对应的类不是Activity或者ViewModel");
        }else if(code!=null){
            // A position greater than 0 requires a non-empty prefix, so a code that starts with
            // the rule or lacks it falls to the else branch. For example, "E01#page" becomes event
            // "E01" as Page, and "E01#click" becomes "E01" as Operation.
            if(code.indexOf(ncMediator.getMatchRule())>0){
                String eventCode = code.split(ncMediator.getMatchRule())[0];
                // String.split reads the rule as a regular expression; the -1 limit keeps a
                // trailing empty part, so "E01#" still has index 1 (an Operation) instead of
                // throwing.
                if("page".equals(code.split(ncMediator.getMatchRule(), -1)[1])){
                    NCMediator.onEvent(context,new NCMessage(page,eventCode,NCType.Page, getDescByCode(eventCode)!=null? getDescByCode(eventCode) : ""));

                }else{
                    NCMediator.onEvent(context,new NCMessage(page,eventCode,NCType.Operation, getDescByCode(eventCode)!=null? getDescByCode(eventCode) : ""));

                }
                LogManager.getInstance().getLogger("DataCollection").debug(logStr + " ,描叙： " + getDescByCode(eventCode));
            }else{
                NCMediator.onEvent(context,new NCMessage(page,code,NCType.Operation, getDescByCode(code)!=null? getDescByCode(code) : ""));
                LogManager.getInstance().getLogger("DataCollection").debug(logStr + " ,描叙： " + getDescByCode(code));
            }
        }else{
            LogManager.getInstance().getLogger("DataCollection").debug(page + "的" + method + "方法出现解析异常 , 请确认NCMediator的配置是否符合规则 ");
        }
        return result;
    }


    /**
     * An Activity is used directly and a Fragment gives its host activity, which can be null. Any
     * other object gives null, and the call is then logged and skipped.
     */
    private Context getContext(Object obj){
        Context context = null;
        if(obj instanceof Activity){
            context = (Activity) obj;
        }else if(obj instanceof Fragment){
            context = ((Fragment) obj).getActivity();
        }
        return context;
    }

    /**
     * Reads NCMediator's description map; a missing code gives null, which the callers replace
     * with "".
     */
    private String getDescByCode(String code){
        return ncMediator.getDescMap().get(code);
    }
}
