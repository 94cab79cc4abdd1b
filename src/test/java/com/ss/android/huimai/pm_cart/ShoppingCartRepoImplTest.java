/*
 * Runs the cart repository against a backend that is started before each test and stopped after
 * it, reaching the repository through the service locator. A listener records the cart count the
 * repository reports. The tests compare that badge, the cart grouped by shop and the totals in
 * cents after adding, unticking, changing a quantity and deleting.
 */
package com.ss.android.huimai.pm_cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.utils.ApiResult;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi_cart.callback.CartCountListener;
import com.ss.android.huimai.pi_cart.model.CartInfo;
import com.ss.android.huimai.pi_cart.model.EditCartData;
import com.ss.android.huimai.pi_cart.model.ShoppingCart;
import com.ss.android.huimai.pi_cart.repo.ShoppingCartRepo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShoppingCartRepoImplTest {
    private ShoppingCartRepo repo;
    /**
     * A one-slot array, so the anonymous listener can store the last count it received; -1 means
     * no count has been reported yet.
     */
    private final int[] badge = {-1};

    @Before
    public void setUp() {
        // The backend is started before the locator and repository are set up, and tearDown stops
        // it, so each test works against a backend of its own.
        BackendNetwork.start();
        // as the program's start does: the service manager loads the cart module on the first lookup
        ServiceLocator.getInstance().init(RuntimeEnvironment.getApplication());
        repo = ServiceLocator.getInstance().getService(ShoppingCartRepo.class);
        repo.addListener(new CartCountListener() {
            @Override
            public void onCartCountChanged(int count) {
                badge[0] = count;
            }
        });
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    /**
     * Searches every shop's products for the id and fails the test if none matches, so callers
     * never get null.
     */
    private static ShoppingCart.CartProduct product(CartInfo cart, String productId) {
        for (ShoppingCart shop : cart.getCarts()) {
            for (ShoppingCart.CartProduct product : shop.getCartProducts()) {
                if (productId.equals(product.getProductId())) {
                    return product;
                }
            }
        }
        throw new AssertionError("not in the cart: " + productId);
    }

    @Test
    public void addedProductsShowGroupedByShopWithTheirTotalAndBadge() {
        assertTrue(repo.addItem("3001", "30011", 2, "").isSuccess());
        // The badge counts cart entries, not units: two units of 3001 still give 1.
        assertEquals(1, badge[0]);
        assertTrue(repo.addItem("3003", "30031", 1, "").isSuccess());
        assertEquals(2, badge[0]);

        ApiResult<CartInfo> cart = repo.getCart();
        assertTrue(cart.isSuccess());
        assertEquals(2, cart.getData().getCarts().size());
        assertEquals("厨房百货", cart.getData().getCarts().get(0).getShopName());
        assertEquals(2, product(cart.getData(), "3001").getComboNum());
        // 2 x 59.00 + 88.00, in cents, read into totalAmount by the list parser
        assertEquals(5900 * 2 + 8800, cart.getData().getTotalAmount());
    }

    @Test
    public void tickEditAndDeleteChangeTheCart() {
        repo.addItem("3001", "30011", 1, "");
        repo.addItem("3003", "30031", 1, "");
        String tShirt = product(repo.getCart().getData(), "3001").getCartId();
        String pan = product(repo.getCart().getData(), "3003").getCartId();

        // Both id lists end with a comma. With the pan unticked, only the one t-shirt at 5900
        // counts toward the total.
        ApiResult<EditCartData> unticked = repo.updateSelection(pan + ",", "502,", 0);
        assertTrue(unticked.isSuccess());
        assertEquals(5900, unticked.getData().getTotalAmount());

        ApiResult<EditCartData> edited = repo.updateQuantity(tShirt, 3, 1);
        assertTrue(edited.isSuccess());
        // Three t-shirts: 5900 x 3 = 17700.
        assertEquals(5900 * 3, edited.getData().getTotalAmount());
        assertEquals(3, product(repo.getCart().getData(), "3001").getComboNum());
        assertFalse("more than the stock is refused", repo.updateQuantity(tShirt, 51, 1).isSuccess());

        // Deleting the t-shirt leaves one entry, so the badge drops to 1 and one shop remains.
        assertTrue(repo.deleteCart(tShirt + ",", "501,").isSuccess());
        assertEquals(1, badge[0]);
        assertEquals(1, repo.getCart().getData().getCarts().size());
    }
}
