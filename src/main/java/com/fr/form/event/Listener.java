/*
 * Binds a JavaScript action to a named event, optionally on a target widget, and moves it between
 * three forms: template XML, a JSON config for the page, and in-memory copies. createJSONConfig
 * emits target, eventName, once and the action wrapped as a function of one argument, e. readXML
 * and writeXML use the attributes target, event and once, plus a JavaScript child element for the
 * action. Equality compares target, event name, action and the once flag. clone copies the action,
 * so editing a copy's action leaves the original unchanged.
 */
package com.fr.form.event;

import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.js.AbstractJavaScript;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.js.JavaScriptXMLUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONFunction;
import com.fr.json.JSONObject;
import com.fr.json.JSONVariable;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.Serializable;

/**
 * 监听器
 * 监听器绑定控件事件
 */
public class Listener implements XMLReadable, Serializable, Cloneable {
	
	public boolean isDefault() {
		return false;
	}
	
	public Listener() {
		
	}
	
	//事件名
	private String eventName;
	
	//指示监听器只触发一次
	private boolean invokeOnce = false;
	
	//事件动作, 一个javascript函数
	private JavaScript action;

	public Listener(String eventName) {
		
		this(eventName, null);
	}
	
	public Listener(String eventName, JavaScript action) {
		
		this(eventName, action, false);
	}
	
	public Listener(String eventName, JavaScript action, boolean invokeOnce) {
		
		this(null, eventName, action, invokeOnce);
	}
	
	public Listener(String widgetName, String eventName, JavaScript action) {
		
		this(widgetName, eventName, action, false);
	}
	
	/**
	 * Every shorter constructor ends here, with the widget defaulting to null, the action to null
	 * and once to false.
	 */
	public Listener(String widgetName, String eventName, JavaScript action, boolean invokeOnce) {
		
		this.setTargetWidget(widgetName);
		this.setEventName(eventName);
		this.setAction(action);
		this.setInvokeOnce(invokeOnce);
	}
	
	//目标控件id
	private String targetWidget;
	
	/**
	 * @return target widget
	 */
	public String getTargetWidget() {
		return targetWidget;
	}

	/**
	 * @param id target widget
	 */
	public void setTargetWidget(String id) {
		this.targetWidget = id;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public boolean isInvokeOnce() {
		return invokeOnce;
	}

	public void setInvokeOnce(boolean invokeOnce) {
		this.invokeOnce = invokeOnce;
	}

	public JavaScript getAction() {
		return action;
	}

	public void setAction(JavaScript action) {
		this.action = action;
	}
	
	public JSONObject createJSONConfig(Repository w) throws JSONException {
		
    	JSONObject jo = new JSONObject();
    	
    	String wn = this.getTargetWidget();
    	// A blank target is left out of the config entirely.
    	if(StringUtils.isNotBlank(wn)) {
    		jo.put("target", new JSONVariable(wn));
    	}
    	
    	jo.put("eventName", this.getEventName());
    	jo.put("once", this.isInvokeOnce());
    	
    	// A null action is replaced by an empty JavaScriptImpl so the config always carries a
    	// function; this fallback is not stored on the listener.
    	JavaScript action = this.getAction() == null ? new JavaScriptImpl() : this.getAction();
    	
    	// When the request carries a true recalculate attribute, the flag is set on the stored
    	// action object itself, not on a copy, so it remains set after this call.
    	Object recalculate = w.getHttpServletReques().getAttribute(AbstractJavaScript.RECALCULATE_TAG);
    	if(recalculate != null && (Boolean)recalculate) {
    		action.setShouldRecalculate(true);
    	}
    	
    	jo.put("action", new JSONFunction(new String[]{"e"}, action.createJS(w)));
    	
    	return jo;
	}

	/**
     * 读取XML.
     * @param reader xml读取流
     */
    public void readXML(XMLableReader reader) {
        // 属性
        if (reader.isAttr()) {
        	//target
            String target = null;
            // A missing target or event attribute keeps the current value, but once is always
            // reset and becomes false when the attribute is absent.
            if ((target = reader.getAttrAsString("target", null)) != null) {
                this.setTargetWidget(target);
            }
        	
        	//event
            String event = null;
            if ((event = reader.getAttrAsString("event", null)) != null) {
                this.setEventName(event);
            }
            
            this.setInvokeOnce(reader.getAttrAsBoolean("once", false));
        }
        
    	if (reader.isChildNode()) {
    		String name = reader.getTagName();
    		// Child tags other than JavaScript are ignored.
    		if(name.equals("JavaScript")) {
    			this.setAction(JavaScriptXMLUtils.readJavaScript(reader));
    		}
    	}
    }

    /**
     * 写XML.
     * @param writer xml写入流
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(Listener.XML_TAG);
        
        if(StringUtils.isNotBlank(this.getTargetWidget())) {
        //target
        	
        	writer.attr("target", this.getTargetWidget());
        }
        
        if(StringUtils.isNotBlank(this.getEventName())) {
        //event
        	
        	writer.attr("event", this.getEventName());
        }
        
        // once is written only when true, which matches the false default used by readXML.
        if(this.isInvokeOnce()) {
        	
        	writer.attr("once", this.isInvokeOnce());
        }
        
        if(this.getAction() != null) {
        //action
        	
        	GeneralXMLTools.writeXMLable(writer, this.getAction(), "JavaScript");
        }
        
      	writer.end();
    }

    /**
     * 表示
     * @return 字符串
     */
    public String toString() {
        // Returns an empty string whenever there is no action, even if an event name is set;
        // otherwise it returns, for example, "click:" followed by the action's fully qualified
        // class name.
        return action == null ? "" : eventName + ":" + action.getClass().getName();
    }

    /**
     * 克隆
     * @return 克隆的对象
     * @throws CloneNotSupportedException 不支持克隆异常
     */
    public Object clone() throws CloneNotSupportedException {
    	// super.clone copies the fields shallowly; the strings are immutable and can be shared,
    	// but the action is mutable and is cloned separately.
    	Listener l = (Listener) super.clone();
        if (this.action != null) {
        	l.action = (JavaScript)this.action.clone();
        }
        return l;
    }
    
    /**
     * 目标控件、事件名、动作和只触发一次都相同则认为相等
     * @param obj 比较对象
     * @return true则相等
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Listener)) {
            return false;
        }
        
        return ComparatorUtils.equals(
        		this.getTargetWidget(), 
        		((Listener)obj).getTargetWidget())
        		&& ComparatorUtils.equals(
        		this.getEventName(), 
        		((Listener)obj).getEventName())
        		&& ComparatorUtils.equals(
        		this.getAction(), 
        		((Listener)obj).getAction())
        		&& this.isInvokeOnce() == ((Listener)obj).isInvokeOnce();
    }

    
    
    
    /**
     * Root element name written by writeXML.
     */
    public static final String XML_TAG = "Listener";
    
	
}
