package ad.stub;

public class AdStubTwo {
}
