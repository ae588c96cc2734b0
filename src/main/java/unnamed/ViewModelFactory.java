/*
 * ViewModel factory that builds instances by class through MathHelper.createInstance. The
 * extras-aware and KClass entry points both end in create, and the extras are not used.
 */
package unnamed;

public class ViewModelFactory implements ViewModelProviderFactory
{
    public static ViewModelFactory INSTANCE;

    @Override
    public ViewModel create(Class c)
    {
        return MathHelper.createInstance(c);
    }

    @Override
    public ViewModel createWithExtras(Class class1, CreationExtras creationextras)
    {
        return create(class1);
    }

    @Override
    public final ViewModel createFromKClass(KClass kClass, CreationExtras creationextras)
    {
        Class c = kClass.javaClass();
        // A KClass with a null Java class throws here before anything is created.
        c.getClass();
        return createWithExtras(c, creationextras);
    }
}
