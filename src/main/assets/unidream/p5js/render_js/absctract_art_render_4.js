// Rotating squares of the template's colours on its background.
function setup() {
  createCanvas(canvasWidth, canvasHeight);
  rectMode(CENTER);
}

function draw() {
  background(bgColor);
  noStroke();
  randomSeed(seed);
  for (let i = 0; i < account; i++) {
    push();
    translate(random(width), random(height));
    rotate(frameCount * 0.02 * speed + i);
    fill(colors[i % colors.length]);
    square(0, 0, random(0.05, 0.15) * width);
    pop();
  }
}
