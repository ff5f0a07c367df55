/*
 * Base class for a server-side module. Its start first runs the parent start. It then pushes what
 * subclasses supply into global registries: group services, weblet creators, JavaScript and CSS
 * file lists for desktop, chart, IE and mobile web clients, web unit test files and an optional
 * login UI executor. A default namespace and a default attachment ID creator are registered
 * whatever the subclass returns. Last, the module is recorded as started.
 */
package com.fr.module;

import com.fr.base.DefaultNameSpace;
import com.fr.base.ModuleContext;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.WebletCreator;
import com.fr.stable.web.core.Service;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.service.DefaultAttachmentIDCreator;
import com.fr.web.core.service.LoginUIExecutor;
import com.fr.web.core.service.LoginUIFactory;
import com.fr.web.factory.WebUnitManager;
import com.fr.web.factory.WebletFactory;

public abstract class ServerModule extends TopModule {

    public void start() {
        super.start();
        //先注册基础的NameSpace.
        StableFactory.registerDefaultNameSpace(DefaultNameSpace.getInstance());
        //注册服务
        ReportDispatcher.registerGroupService(this.service4Register());
        //webletCreator注册
        WebletCreator[] wcs = this.webletCreator4Register();
        // The array from webletCreator4Register is iterated directly, so an override must return
        // an array (possibly empty) rather than null.
        for (WebletCreator wc : wcs) {
            WebletFactory.registerWebletCreator(wc);
        }
        //注册AttachmentIDCreator
        StableFactory.registerAttachmentIDCreator(new DefaultAttachmentIDCreator());
        //js css
        StableFactory.registerFiles4WebClient(this.getFiles4WebClient());
        StableFactory.registerChartFiles4WebClient(this.getChartFiles4WebClient());
        StableFactory.registerChartFiles4IEWebClient(this.getChartFiles4IEWebClient());
        StableFactory.registerFiles4MobileWebClient(this.getFiles4MobileWebClient());
        StableFactory.registerCssFiles4WebClient(this.getCssFiles4WebClient());
        StableFactory.registerCssFiles4MobileWebClient(this.getCssFiles4MobileWebClient());
        //webUnit注册
        WebUnitManager.getInstance().registerFiles4WebUnitTest(this.getFiles4WebUnitTest());

        // The hook is called twice, here and again when registering, so an override should return
        // the same executor both times. The default null skips registration.
        if (this.loginUIExecutor4Register() != null){
            LoginUIFactory.registerUIExecuter(this.loginUIExecutor4Register());
        }

        // The key is the ServerModule class name itself, not the runtime subclass name, so every
        // subclass records the same name.
        ModuleContext.registerStartedModule(ServerModule.class.getName());
    }

    public abstract Service[] service4Register();

    public abstract WebletCreator[] webletCreator4Register();

    public abstract String[] getFiles4WebUnitTest();

    public abstract String[] getFiles4WebClient();

    public abstract String[] getChartFiles4WebClient();

    public abstract String[] getChartFiles4IEWebClient();

    public abstract String[] getFiles4MobileWebClient();

    public abstract String[] getCssFiles4WebClient();

    public abstract String[] getCssFiles4MobileWebClient();
    
    /**
     * Optional hook with a null default; override it only when the module supplies its own login
     * UI.
     */
    public LoginUIExecutor loginUIExecutor4Register(){
        return null;
    }
}
