/*
 * Checks that CallbackWASEJBContainer keeps a stack of contexts in the aspect manager's thread
 * context store. Each beforePreInvokeActivate pushes one whose first three slots hold the marker
 * $WASEJBContext, the bean class and the method. Each afterPostInvoke pops the latest. The
 * callback class's aspect definition has family name EJB.
 */
package com.ibm.tivoli.itcam.was.ejb.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.ejs.container.EJBMethodInfoImpl;
import com.ibm.ejs.container.EJSWrapperBase;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.AspectManagerBoot;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IPerThreadContext;
import com.ibm.tivoli.itcam.toolkit.ai.boot.aspectmanager.IThreadContextStore;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CallbackWASEJBContainerTest {

    /**
     * Reads context slots 0 to 2 in order.
     */
    private static List<Object> slots(IPerThreadContext c) {
        return Arrays.asList(c.getContextInfo(0), c.getContextInfo(1), c.getContextInfo(2));
    }

    @Test
    public void eachCallPushesBeanAndMethodBeforeAndPopsThemAfter() {
        IThreadContextStore store = AspectManagerBoot.getInstance().getThreadContextStore();
        CallbackWASEJBContainer.beforePreInvokeActivate(0, new EJBMethodInfoImpl("shop.CartBean", "addItem"), new EJSWrapperBase());
        CallbackWASEJBContainer.beforePreInvokeActivate(0, new EJBMethodInfoImpl("shop.StockBean", "reserve"), new EJSWrapperBase());
        // The inner call is on top after two pushes.
        assertEquals(Arrays.asList("$WASEJBContext", "shop.StockBean", "reserve"), slots(store.peek()));
        CallbackWASEJBContainer.afterPostInvoke();
        assertEquals(Arrays.asList("$WASEJBContext", "shop.CartBean", "addItem"), slots(store.peek()));
        CallbackWASEJBContainer.afterPostInvoke();
        // After as many pops as pushes the store is empty.
        assertNull(store.peek());
        assertEquals("EJB", AspectManagerBoot.getInstance()
                .getAspectDefinitionForClass(CallbackWASEJBContainer.class.getName()).getFamilyName());
    }
}
